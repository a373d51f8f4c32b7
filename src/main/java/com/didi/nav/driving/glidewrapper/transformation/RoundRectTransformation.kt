package com.didi.nav.driving.glidewrapper.transformation

/**
 * Rounds the image's corners by radius (dp).
 */
class RoundRectTransformation(val radius: Int) : ImageTransformation
