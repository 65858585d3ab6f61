/*
 * Binder callback that TtsEngineServiceConnection gives to a remote text-to-speech engine. Each
 * event is printed to standard output with a decoded format string. Events that carry audio or an
 * outcome are also forwarded to the owner's SynthesisCallback: begin becomes start, audio becomes
 * audioAvailable, success becomes done and error becomes error. Error, stop and success each clear
 * the owner's shared connected flag, so a later service disconnect is not reported as a second
 * failure.
 */
package app.settings;

import app.StringDecoder;

import android.speech.tts.ITextToSpeechCallback;

import com.talvimex.tts.R;
import com.talvimex.tts.TtsService;

public class LoggingSynthesisCallbackStub extends ITextToSpeechCallback.Stub {
    public final TtsEngineServiceConnection owner;

    public LoggingSynthesisCallbackStub(TtsEngineServiceConnection ttsEngineServiceConnection) {
        this.owner = ttsEngineServiceConnection;
    }

    @Override
    public void onAudioAvailable(String utteranceId, byte[] audio) {
        System.out.println(String.format(StringDecoder.decode(new byte[]{}, ""), utteranceId, audio.length));
        this.owner.callback.audioAvailable(audio, 0, audio.length);
    }

    @Override
    public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
        System.out.println(String.format(StringDecoder.decode(new byte[]{}, ""), utteranceId, sampleRateInHz, audioFormat, channelCount));
        this.owner.callback.start(sampleRateInHz, audioFormat, channelCount);
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        System.out.println(String.format(StringDecoder.decode(new byte[]{}, ""), utteranceId, errorCode));
        // The flag is cleared before reporting, so the owner's onServiceDisconnected stays silent
        // for this request, which has already failed.
        this.owner.connected[0] = false;
        String engineErrorName;
        String engineErrorDescription;
        try {
            // Error codes are negative; their negation indexes the name and description arrays.
            engineErrorName = this.owner.service.getResources().getStringArray(R.array.tts_engine_error_name)[-errorCode];
            engineErrorDescription = this.owner.service.getResources().getStringArray(R.array.tts_engine_error_desc)[-errorCode];
        } catch (ArrayIndexOutOfBoundsException e) {
             // Codes without an array entry end up here. For example, 5 would read index -5 and
             // throw, and so would -50 if the arrays are shorter than 51. The generic description
             // is formatted with the raw code.
             engineErrorName = this.owner.service.getString(R.string.tts_engine_error_name_unknown);
             engineErrorDescription = String.format(this.owner.service.getString(R.string.tts_engine_error_desc_unknown), errorCode);
        }
        TtsService.notifyError(this.owner.service, engineErrorName, engineErrorDescription, String.valueOf(errorCode));
        this.owner.callback.error(errorCode);
    }

    @Override
    public void onRangeStart(String utteranceId, int start, int end, int frame) {
        System.out.println(String.format(StringDecoder.decode(new byte[]{}, ""), utteranceId, start, end, frame));
    }

    @Override
    public void onStart(String utteranceId) {
        System.out.println(String.format(StringDecoder.decode(new byte[]{}, ""), utteranceId));
    }

    @Override
    public void onStop(String utteranceId, boolean started) {
        System.out.println(String.format(StringDecoder.decode(new byte[]{}, ""), utteranceId, started));
        // Stop ends the request without reporting done or error to the callback.
        this.owner.connected[0] = false;
    }

    @Override
    public void onSuccess(String utteranceId) {
        System.out.println(String.format(StringDecoder.decode(new byte[]{}, ""), utteranceId));
        this.owner.connected[0] = false;
        this.owner.callback.done();
    }
}
