/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvidex.ftcodec;

class AudioEncoderClosure {
}
