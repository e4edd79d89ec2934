package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.ui.main.MainViewModel;
import com.brabetia.tripfrog.ui.main.country.StatisticViewModel;

import e.f.b.p;
import e.t;

// Module definition lambda: registers both view models as factory beans.
final class DiModuleDefinition extends e.f.b.j_2 implements e.f.a.b_2 {
	
	/**
	 * The module builder calls this single shared instance.
	 */
	public static final DiModuleDefinition INSTANCE = new DiModuleDefinition();

	DiModuleDefinition() {
		super(1);
	}
	
	public final void declareModules(i.c.c.f.a_2 module) {
		e.f.b.i_2.b(module, "$receiver");
		MainViewModelProvider mainViewModelProvider = MainViewModelProvider.INSTANCE;
		i.c.c.b.d_2 dKind = i.c.c.b.d_2.a;
		i.c.c.b.e_2 factoryKind = i.c.c.b.e_2.Factory;

		{
			i.c.c.b.c_2 beanDefinition = new i.c.c.b.c_2<>(
					null, null, p.a(MainViewModel.class));
			
			beanDefinition.a(mainViewModelProvider);
			beanDefinition.a(factoryKind);
			
			i.c.c.b.f_2 override = new i.c.c.b.f_2(false, false, 1, null);
			
			module.a(beanDefinition, override);
			i.c.b.a.a.a_2.a(beanDefinition);
		}

		// Repeats the registration sequence above, this time for StatisticViewModel with its own
		// provider.
		RepositoryViewModelProvider repositoryViewModelProvider = RepositoryViewModelProvider.INSTANCE;
		i.c.c.b.d_2 dKind_ = i.c.c.b.d_2.a;
		i.c.c.b.e_2 factoryKind_ = i.c.c.b.e_2.Factory;

		{
			i.c.c.b.c_2 beanDefinition = new i.c.c.b.c_2<>(
					null, null, p.a(StatisticViewModel.class));

			beanDefinition.a(repositoryViewModelProvider);
			beanDefinition.a(factoryKind_);

			i.c.c.b.f_2 override = new i.c.c.b.f_2(false, false, 1, null);

			module.a(beanDefinition, override);
			i.c.b.a.a.a_2.a(beanDefinition);
		}
	}
	
	@Override
	public Object invoke(Object module) {
		this.declareModules((i.c.c.f.a_2) module);
		return t.a;
	}
	
}
