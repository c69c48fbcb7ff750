package com.google.android.gms.internal.measurement;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The app's dispatcher provider (its name is the one the shrinker gave it). */
public final class Q1_2 {
    /** Background work: start-up jobs run here. */
    public final CoroutineDispatcher b_2 = Dispatchers.getIO();
}
