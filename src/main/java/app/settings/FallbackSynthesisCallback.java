/*
 * Wraps a SynthesisCallback and passes start, audio, done and status queries straight to the
 * delegate; only the two error overloads are intercepted. On an error it checks whether the
 * allowed-engines list contains a key produced by StringDecoder. If it does, the same request is
 * retried through TtsService.synthesizeWithEngine with the original delegate; otherwise the error
 * is forwarded.
 */
package app.settings;

import app.StringDecoder;

import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import com.talvimex.tts.TtsService;

import java.util.List;

public class FallbackSynthesisCallback implements SynthesisCallback {
    public final TtsService service;
    public final SynthesisCallback delegate;
    /**
     * Raw list used only for a membership test, which decides whether an error triggers a retry.
     */
    public final List allowedEngines;
    public final SynthesisRequest request;

    @Override
    public int audioAvailable(byte[] buffer, int offset, int length) {
        return this.delegate.audioAvailable(buffer, offset, length);
    }

    @Override
    public int done() {
        return this.delegate.done();
    }

    @Override
    public void error() {
        if (this.allowedEngines.contains(StringDecoder.decode(new byte[]{}, ""))) {
            TtsService.synthesizeWithEngine(this.service, this.request, this.delegate);
        } else {
            this.delegate.error();
        }
    }

    @Override
    public void error(int errorCode) {
        // Same decision as error(); the error code reaches the delegate only when no retry happens
        // and is dropped when the request is retried.
        if (this.allowedEngines.contains(StringDecoder.decode(new byte[]{}, ""))) {
            TtsService.synthesizeWithEngine(this.service, this.request, this.delegate);
        } else {
            this.delegate.error(errorCode);
        }
    }

    @Override
    public int getMaxBufferSize() {
        return this.delegate.getMaxBufferSize();
    }

    @Override
    public boolean hasFinished() {
        return this.delegate.hasFinished();
    }

    @Override
    public boolean hasStarted() {
        return this.delegate.hasStarted();
    }

    @Override
    public int start(int sampleRateInHz, int audioFormat, int channelCount) {
        return this.delegate.start(sampleRateInHz, audioFormat, channelCount);
    }

    public FallbackSynthesisCallback(TtsService service, SynthesisCallback synthesisCallback, List allowedEngines, SynthesisRequest synthesisRequest) {
        this.service = service;
        this.delegate = synthesisCallback;
        this.allowedEngines = allowedEngines;
        this.request = synthesisRequest;
    }
}
