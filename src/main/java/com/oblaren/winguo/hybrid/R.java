package com.oblaren.winguo.hybrid;

public final class R {
}
