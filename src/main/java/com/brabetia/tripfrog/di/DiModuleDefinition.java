/*
 * Declares the contents of a Koin module when the module builder calls this one-argument function
 * with the module. For each of two view model classes, declareModules builds a factory bean
 * definition in the module's root scope. Each definition pairs the class with a provider
 * singleton, is saved into that scope, and is then flagged as a view model. invoke is the
 * Function1 entry point: it casts its argument to Module, delegates, and returns Unit.
 */
package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.ui.main.MainViewModel;
import com.brabetia.tripfrog.ui.main.country.StatisticViewModel;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;

// Module definition lambda: registers both view models as factory beans.
final class DiModuleDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	
	/**
	 * The single shared instance that DiModules hands to the module builder.
	 */
	public static final DiModuleDefinition INSTANCE = new DiModuleDefinition();

	DiModuleDefinition() {
		// Arity 1: the lambda takes exactly one argument, the module being built.
		super(1);
	}
	
	public final void declareModules(Module module) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(module, "$receiver");
		MainViewModelProvider mainViewModelProvider = MainViewModelProvider.INSTANCE;
		// Factory kind means a new instance is produced on each resolution rather than one cached
		// singleton.
		Kind factoryKind = Kind.Factory;

		{
			Options options = new Options(false, false);
			BeanDefinition beanDefinition = new BeanDefinition<>(
					module.getRootScope(), Reflection.getOrCreateKotlinClass(MainViewModel.class), null,
					mainViewModelProvider, factoryKind, Collections.emptyList(), options, new Properties(), new Callbacks());
			
			// Saving must come before setIsViewModel so that the flagged definition is the one
			// registered in the root scope.
			module.getRootScope().save(beanDefinition, false);
			// Flags the definition so the androidx view model extensions can resolve MainViewModel
			// through it.
			org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(beanDefinition);
		}

		// Same register-then-flag sequence for StatisticViewModel, supplied by this provider.
		RepositoryViewModelProvider repositoryViewModelProvider = RepositoryViewModelProvider.INSTANCE;
		Kind factoryKind_ = Kind.Factory;

		{
			Options options = new Options(false, false);
			BeanDefinition beanDefinition = new BeanDefinition<>(
					module.getRootScope(), Reflection.getOrCreateKotlinClass(StatisticViewModel.class), null,
					repositoryViewModelProvider, factoryKind_, Collections.emptyList(), options, new Properties(), new Callbacks());

			module.getRootScope().save(beanDefinition, false);
			org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(beanDefinition);
		}
	}
	
	@Override
	public Object invoke(Object module) {
		// Callers always get Unit back; the work is the side effect on the module.
		this.declareModules((Module) module);
		return Unit.INSTANCE;
	}
	
}
