/*
 * Gson type token capturing the NMGInAppLinkParams type.
 */
package com.tormevia.nmg.activity;

import com.google.gson.reflect.TypeToken;
import com.tormevia.nmg.model.NMGInAppLinkParams;

public final class InAppLinkParamsType extends TypeToken<NMGInAppLinkParams> {
}
