/*
 * Gson type token for a list of CategoryData or any of its subtypes.
 */
package com.tormevia.nmg.activity;

import com.google.gson.reflect.TypeToken;
import com.tormevia.nmg.model.CategoryData;

import java.util.List;

public final class CategoryListType extends TypeToken<List<? extends CategoryData>> {
}
