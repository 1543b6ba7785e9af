/*
 * A second Gson TypeToken for AIRecRemoteConfigVariant, with the same type as the first token
 * class.
 */
package com.tormevia.nmg.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.tormevia.nmg.model.airec.AIRecRemoteConfigVariant;

public final class AIRecRemoteConfigVariantTypeToken2 extends TypeToken<AIRecRemoteConfigVariant> {
}
