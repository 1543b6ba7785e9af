/*
 * A Glide RequestBuilder subclass for avatar images. Its methods forward to the superclass, or to
 * loadGeneric, set, apply and the two-argument transform, and cast the result to
 * AvatarRequestBuilder. That keeps the subclass type through a call chain, so its extra helpers
 * stay reachable. The casts rely on the superclass handing back this builder or one of the same
 * class; any other type would fail with ClassCastException at the call. Besides the overrides it
 * adds typed helpers, one of which presets the guest-user drawable as placeholder. The constructor
 * passes its four arguments unchanged to RequestBuilder.
 */
package com.tormevia.nmg.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.tormevia.nmg.firebase.ImageRequestListener;

import hk.nmplus.mobileapp.R;

/**
 * Final, so no subclass can change these forwarding methods or the casts they make.
 */
public final class AvatarRequestBuilder extends com.bumptech.glide.RequestBuilder {
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions transform(com.bumptech.glide.load.Transformation[] options) {
        // The declared return type stays BaseRequestOptions as in the superclass; the cast only
        // checks at runtime that the result is still an avatar builder.
        return (AvatarRequestBuilder) super.transform(options);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions E() {
        return (AvatarRequestBuilder) super.E();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder F(com.bumptech.glide.request.RequestListener requestListener) {
        return (AvatarRequestBuilder) super.F(requestListener);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        return (AvatarRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder I_2() {
        return (AvatarRequestBuilder) super.I_2();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder J(AvatarRequestBuilder thumbRequest) {
        // The thumbnail request must itself be an AvatarRequestBuilder, not just any
        // RequestBuilder.
        return (AvatarRequestBuilder) super.J(thumbRequest);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder M(ImageRequestListener listener) {
        return (AvatarRequestBuilder) super.M(listener);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder N() {
        return (AvatarRequestBuilder) super.N();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(Drawable errorDrawable) {
        // Unlike the String, Uri and Object loads, a Drawable model goes through super.load rather
        // than loadGeneric.
        return (AvatarRequestBuilder) super.load(errorDrawable);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(String model) {
        // load goes through loadGeneric rather than super.load, so string models take the same path as Uri (load) and
        // Object (load) models.
        return (AvatarRequestBuilder) loadGeneric(model);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        // a delegates to apply rather than super.a, so both entry points apply request options the
        // same way.
        return (AvatarRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions c() {
        return (AvatarRequestBuilder) super.c();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions i() {
        return (AvatarRequestBuilder) super.i();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions override(int height, int width) {
        return (AvatarRequestBuilder) super.override(height, width);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions placeholder(int resourceId) {
        return (AvatarRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions r(Drawable drawable) {
        return (AvatarRequestBuilder) super.r(drawable);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AvatarRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions priority(Priority priority) {
        return (AvatarRequestBuilder) super.priority(priority);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        // Stored as an option under the downsample strategy key.
        return (AvatarRequestBuilder) set(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.OPTION, downsampleStrategy);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (AvatarRequestBuilder) super.signature(key);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (AvatarRequestBuilder) super.set(option, value);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions l() {
        return (AvatarRequestBuilder) super.l();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions m() {
        return (AvatarRequestBuilder) super.m();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions n() {
        return (AvatarRequestBuilder) super.n();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions w() {
        return (AvatarRequestBuilder) super.w();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions decode(Class option) {
        return (AvatarRequestBuilder) super.decode(option);
    }

    public final AvatarRequestBuilder applyRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        // Same superclass apply call as apply and a, but declared to return AvatarRequestBuilder
        // so callers need no cast of their own.
        return (AvatarRequestBuilder) super.apply(options);
    }

    public final AvatarRequestBuilder setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        // Typed twin of the diskCacheStrategy override above, declared to return the subclass
        // type.
        return (AvatarRequestBuilder) super.diskCacheStrategy(strategy);
    }

    public final AvatarRequestBuilder copy() {
        // Calls super.i() directly, the same superclass call the i() override makes, but with the
        // subclass as declared return type.
        return (AvatarRequestBuilder) super.i();
    }

    public final AvatarRequestBuilder applyAll(AvatarRequestBuilder options) {
        // An avatar builder is itself a BaseRequestOptions, so another avatar builder's options
        // can be applied onto this one through Glide's apply.
        return (AvatarRequestBuilder) super.apply(options);
    }

    public final void overrideSize(int width, int height) {
        AvatarRequestBuilder resized = (AvatarRequestBuilder) super.override(width, height);
    }

    public final AvatarRequestBuilder setUserGuestPlaceholder() {
        // R.drawable.user_guest is shown while the avatar loads, through Glide's placeholder
        // option.
        return (AvatarRequestBuilder) super.placeholder(R.drawable.user_guest);
    }

    public final AvatarRequestBuilder setPriority(Priority priority) {
        // Typed twin of the priority override above.
        return (AvatarRequestBuilder) super.priority(priority);
    }

    public final AvatarRequestBuilder noTransform() {
        return (AvatarRequestBuilder) super.w();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions d_3() {
        // Routes to super.I_2(), the same call clone() makes, and not to a superclass d_3.
        return (AvatarRequestBuilder) super.I_2();
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(Uri uri) {
        // Uri models also go through loadGeneric, like String and Object models.
        return (AvatarRequestBuilder) loadGeneric(uri);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(Object model) {
        return (AvatarRequestBuilder) loadGeneric(model);
    }

    @Override
    public final AvatarRequestBuilder transform(com.bumptech.glide.load.Transformation transformation) {
        // The true goes to the inherited two-argument transform; in Glide that flag marks the
        // transformation as required.
        return (AvatarRequestBuilder) transform(transformation, true);
    }

    @Override
    public final Object clone() {
        // Returns super.I_2() instead of calling super.clone().
        return (AvatarRequestBuilder) super.I_2();
    }

    public AvatarRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
