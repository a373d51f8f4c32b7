package com.didi.nav.driving.glidewrapper.transformation

/**
 * Crops the image to fill its target, keeping the centre.
 */
class CenterCropTransformation : ImageTransformation
