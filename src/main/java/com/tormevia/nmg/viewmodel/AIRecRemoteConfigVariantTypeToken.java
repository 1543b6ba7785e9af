/*
 * Gson TypeToken subclass that keeps AIRecRemoteConfigVariant as a runtime type for Gson.
 */
package com.tormevia.nmg.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.tormevia.nmg.model.airec.AIRecRemoteConfigVariant;

public final class AIRecRemoteConfigVariantTypeToken extends TypeToken<AIRecRemoteConfigVariant> {
}
