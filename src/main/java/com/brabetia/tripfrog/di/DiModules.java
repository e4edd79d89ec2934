/*
 * Builds the app's Koin module once, when the class loads, from DiModuleDefinition, and returns
 * that same instance on every call.
 */
package com.brabetia.tripfrog.di;

public final class DiModules {

	private static final org.koin.core.module.Module appModule;

	static {
		appModule = org.koin.dsl.ModuleKt.module(false, false, DiModuleDefinition.INSTANCE);
	}

	public static org.koin.core.module.Module getAppModule() {
		return appModule;
	}
}
