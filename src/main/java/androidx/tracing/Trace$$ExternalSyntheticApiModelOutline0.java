/*
 * Static helpers that each either create one Android platform builder (measurement deletion
 * request, web source params, topics request, audio focus request, playback error event) or assign
 * one field on a caller's BitmapFactory.Options. The methods share no state and need no call
 * order, and m_4 and the no-argument m$1 have empty bodies.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.topics.GetTopicsRequest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.metrics.PlaybackErrorEvent;
import android.net.Uri;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Overloads of m differ only by parameter types, so the arguments passed decide which builder
     * or field assignment runs.
     */
    public static /* bridge */ /* synthetic */ DeletionRequest.Builder m() {
        return new DeletionRequest.Builder();
    }

    public static /* bridge */ /* synthetic */ WebSourceParams.Builder m(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    public static /* bridge */ /* synthetic */ GetTopicsRequest.Builder m_2() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * m(int) starts a new builder from a focus gain value, while the next overload starts one from
     * an existing request.
     */
    public static /* bridge */ /* synthetic */ AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static /* bridge */ /* synthetic */ AudioFocusRequest.Builder m(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static /* bridge */ /* synthetic */ PlaybackErrorEvent.Builder m_3() {
        return new PlaybackErrorEvent.Builder();
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static /* bridge */ /* synthetic */ void m_4() {}

    /**
     * Writes directly into the caller's options object, so a null options throws
     * NullPointerException.
     */
    public static /* bridge */ /* synthetic */ void m(BitmapFactory.Options options, Bitmap.Config outConfig) {
        options.outConfig = outConfig;
    }

    public static /* bridge */ /* synthetic */ void m(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static /* bridge */ /* synthetic */ void m$1() {}

    /**
     * The m$1 overloads differ in effect: this one sets outColorSpace, while the no-argument one
     * does nothing.
     */
    public static /* bridge */ /* synthetic */ void m$1(BitmapFactory.Options options, ColorSpace outColorSpace) {
        options.outColorSpace = outColorSpace;
    }
}
