package com.tormevia.nmg.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.tormevia.nmg.firebase.ImageRequestListener;

import hk.nmplus.mobileapp.R;

/**
 * Glide request builder whose overrides narrow the return type to AvatarRequestBuilder, so chained
 * calls keep this type. Each cast holds only while the superclass hands back an object of this
 * runtime class.
 */
public final class AvatarRequestBuilder extends com.bumptech.glide.k_2 {
    @Override
    public final com.bumptech.glide.request.a_2 D(f6.k_2[] options) {
        return (AvatarRequestBuilder) super.D(options);
    }

    @Override
    public final com.bumptech.glide.request.a_2 E() {
        return (AvatarRequestBuilder) super.E();
    }

    @Override
    public final com.bumptech.glide.k_2 F(com.bumptech.glide.request.f_2 requestListener) {
        return (AvatarRequestBuilder) super.F(requestListener);
    }

    @Override
    public final com.bumptech.glide.k_2 G_2(com.bumptech.glide.request.a_2 requestOptions) {
        return (AvatarRequestBuilder) super.G_2(requestOptions);
    }

    @Override
    public final com.bumptech.glide.k_2 I_2() {
        return (AvatarRequestBuilder) super.I_2();
    }

    @Override
    public final com.bumptech.glide.k_2 J(AvatarRequestBuilder thumbRequest) {
        return (AvatarRequestBuilder) super.J(thumbRequest);
    }

    @Override
    public final com.bumptech.glide.k_2 M(ImageRequestListener listener) {
        return (AvatarRequestBuilder) super.M(listener);
    }

    @Override
    public final com.bumptech.glide.k_2 N() {
        return (AvatarRequestBuilder) super.N();
    }

    @Override
    public final com.bumptech.glide.k_2 O(Drawable errorDrawable) {
        return (AvatarRequestBuilder) super.O(errorDrawable);
    }

    @Override
    public final com.bumptech.glide.k_2 R(String model) {
        // R goes through S rather than super.R, so string models take the same path as Uri (P) and
        // Object (Q) models.
        return (AvatarRequestBuilder) S(model);
    }

    @Override
    public final com.bumptech.glide.request.a_2 a(com.bumptech.glide.request.a_2 requestOptions) {
        // a delegates to G_2 rather than super.a, so both entry points apply request options the
        // same way.
        return (AvatarRequestBuilder) super.G_2(requestOptions);
    }

    @Override
    public final com.bumptech.glide.request.a_2 c() {
        return (AvatarRequestBuilder) super.c();
    }

    @Override
    public final com.bumptech.glide.request.a_2 i() {
        return (AvatarRequestBuilder) super.i();
    }

    @Override
    public final com.bumptech.glide.request.a_2 p(int height, int width) {
        return (AvatarRequestBuilder) super.p(height, width);
    }

    @Override
    public final com.bumptech.glide.request.a_2 q(int resourceId) {
        return (AvatarRequestBuilder) super.q(resourceId);
    }

    @Override
    public final com.bumptech.glide.request.a_2 r(Drawable drawable) {
        return (AvatarRequestBuilder) super.r(drawable);
    }

    @Override
    public final com.bumptech.glide.request.a_2 f(com.bumptech.glide.load.engine.n_2 diskCacheStrategy) {
        return (AvatarRequestBuilder) super.f(diskCacheStrategy);
    }

    @Override
    public final com.bumptech.glide.request.a_2 s(Priority priority) {
        return (AvatarRequestBuilder) super.s(priority);
    }

    @Override
    public final com.bumptech.glide.request.a_2 h(com.bumptech.glide.load.resource.bitmap.n_2 downsampleStrategy) {
        // Stored as an option under the downsample strategy key.
        return (AvatarRequestBuilder) u(com.bumptech.glide.load.resource.bitmap.n_2.g_2, downsampleStrategy);
    }

    @Override
    public final com.bumptech.glide.request.a_2 v(f6.c_2 key) {
        return (AvatarRequestBuilder) super.v(key);
    }

    @Override
    public final com.bumptech.glide.request.a_2 u(f6.g option, Object value) {
        return (AvatarRequestBuilder) super.u(option, value);
    }

    @Override
    public final com.bumptech.glide.request.a_2 l() {
        return (AvatarRequestBuilder) super.l();
    }

    @Override
    public final com.bumptech.glide.request.a_2 m() {
        return (AvatarRequestBuilder) super.m();
    }

    @Override
    public final com.bumptech.glide.request.a_2 n() {
        return (AvatarRequestBuilder) super.n();
    }

    @Override
    public final com.bumptech.glide.request.a_2 w() {
        return (AvatarRequestBuilder) super.w();
    }

    @Override
    public final com.bumptech.glide.request.a_2 e(Class option) {
        return (AvatarRequestBuilder) super.e(option);
    }

    /**
     * The public wrappers below call the superclass method directly and cast, giving callers typed
     * names for the single-letter overrides.
     */
    public final AvatarRequestBuilder applyRequestOptions(com.bumptech.glide.request.g options) {
        return (AvatarRequestBuilder) super.G_2(options);
    }

    public final AvatarRequestBuilder setDiskCacheStrategy(com.bumptech.glide.load.engine.n_2 strategy) {
        return (AvatarRequestBuilder) super.f(strategy);
    }

    /**
     * copy shares its path with the i() override above.
     */
    public final AvatarRequestBuilder copy() {
        return (AvatarRequestBuilder) super.i();
    }

    public final AvatarRequestBuilder applyAll(AvatarRequestBuilder options) {
        return (AvatarRequestBuilder) super.G_2(options);
    }

    public final void overrideSize(int width, int height) {
        AvatarRequestBuilder resized = (AvatarRequestBuilder) super.p(width, height);
    }

    /**
     * The placeholder is always the user_guest drawable resource.
     */
    public final AvatarRequestBuilder setUserGuestPlaceholder() {
        return (AvatarRequestBuilder) super.q(R.drawable.user_guest);
    }

    public final AvatarRequestBuilder setPriority(Priority priority) {
        return (AvatarRequestBuilder) super.s(priority);
    }

    public final AvatarRequestBuilder noTransform() {
        return (AvatarRequestBuilder) super.w();
    }

    @Override
    public final com.bumptech.glide.request.a_2 d_3() {
        // d_3 delegates to I_2, as clone does, so both produce the same kind of result.
        return (AvatarRequestBuilder) super.I_2();
    }

    @Override
    public final com.bumptech.glide.k_2 P(Uri uri) {
        return (AvatarRequestBuilder) S(uri);
    }

    @Override
    public final com.bumptech.glide.k_2 Q(Object model) {
        return (AvatarRequestBuilder) S(model);
    }

    @Override
    public final AvatarRequestBuilder z(f6.k_2 transformation) {
        return (AvatarRequestBuilder) A(transformation, true);
    }

    /**
     * The cast guarantees that callers of clone receive an AvatarRequestBuilder, not just an
     * Object.
     */
    @Override
    public final Object clone() {
        return (AvatarRequestBuilder) super.I_2();
    }

    /**
     * All four arguments pass unchanged to the Glide superclass constructor.
     */
    public AvatarRequestBuilder(com.bumptech.glide.b_2 glide, com.bumptech.glide.l_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
