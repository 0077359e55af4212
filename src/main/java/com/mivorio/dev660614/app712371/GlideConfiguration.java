package com.mivorio.dev660614.app712371;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder builder) {
        // Requests DecodeFormat.PREFER_ARGB_8888, four bytes per pixel, on the Glide builder.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
