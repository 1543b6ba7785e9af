package com.tormevia.nmg.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/** `provider[Type::class]`, as lifecycle 2.8 spells it, on the lifecycle version the build links. */
operator fun <T : ViewModel> ViewModelProvider.get(modelClass: KClass<T>): T = get(modelClass.java)
