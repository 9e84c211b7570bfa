package com.elvano.bcore.module.elvano;

public final class R {
}
