/*
 * Abstract base for the ViewModel component, joining Hilt's ViewModelComponent with the entry
 * point that supplies ViewModel factories.
 */
package com.rallarex.player;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelSubcomponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
