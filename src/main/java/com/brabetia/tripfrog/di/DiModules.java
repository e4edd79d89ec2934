package com.brabetia.tripfrog.di;

public final class DiModules {

	private static final i.c.c.f.a_2 appModule;

	static {
		// Built once when the class loads, so every getAppModule call returns this same module.
		appModule = i.c.d.a_2.a(false, false, DiModuleDefinition.INSTANCE, 3, null);
	}

	public static i.c.c.f.a_2 getAppModule() {
		return appModule;
	}
}
