/*
 * Gson TypeToken subclass that supplies the AdData type to Gson calls.
 */
package com.tormevia.nmg.activity;

import com.google.gson.reflect.TypeToken;
import com.tormevia.nmg.model.AdData;

public final class AdDataType extends TypeToken<AdData> {
}
