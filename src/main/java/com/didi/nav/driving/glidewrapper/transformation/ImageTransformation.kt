package com.didi.nav.driving.glidewrapper.transformation

/**
 * A change applied to a loaded image; the loader turns each kind into its own transform.
 */
interface ImageTransformation
