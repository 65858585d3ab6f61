/*
 * Connects one synthesis request to a remote text-to-speech engine service. When the binder
 * arrives, it registers a LoggingSynthesisCallbackStub to relay engine events to the wrapped
 * SynthesisCallback, then asks the engine to synthesize the request's text to a file opened from a
 * decoded path. A boolean array shared with the caller and the stub tracks whether the request is
 * still in flight. Whichever side ends the request clears the flag, so a disconnect after the
 * request has ended is not reported.
 */
package app.settings;

import app.StringDecoder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.speech.tts.ITextToSpeechService;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import com.talvimex.tts.R;
import com.talvimex.tts.TtsService;

import java.io.File;
import java.io.IOException;

public class TtsEngineServiceConnection implements ServiceConnection {
    public final SynthesisCallback callback;
    /**
     * Only element 0 is used; an array lets the caller, this connection and the stub share one
     * mutable flag.
     */
    public final boolean[] connected;
    public final TtsService service;
    public final SynthesisRequest request;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ITextToSpeechService ttsService = ITextToSpeechService.Stub.asInterface(iBinder);
        LoggingSynthesisCallbackStub callbackStub = new LoggingSynthesisCallbackStub(this);
        String utteranceId = String.valueOf(System.nanoTime());
        Bundle arguments = this.request.getParams();
        String text = this.request.getCharSequenceText().toString();
        try {
            ttsService.setCallback(callbackStub, callbackStub);
            ParcelFileDescriptor outputDescriptor = ParcelFileDescriptor.open(
                    new File(StringDecoder.decode(new byte[]{}, "")), ParcelFileDescriptor.MODE_WRITE_ONLY);
            ttsService.synthesizeToFileDescriptor(callbackStub, text, outputDescriptor, arguments, utteranceId);
            // Closing releases only this process's descriptor; a descriptor passed over binder is
            // duplicated into the engine's process.
            outputDescriptor.close();
        } catch (RemoteException | IOException e) {
            e.printStackTrace(); // 打印异常堆栈信息
            // The flag is cleared before reporting, so onServiceDisconnected does not report the
            // same failure again.
            this.connected[0] = false;
            TtsService.notifyError(this.service, service.getString(R.string.tts_engine_error_name_disconnected),
                    service.getString(R.string.tts_engine_error_desc_disconnected), e.getMessage());
            this.callback.error();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only a disconnect while the flag is still set, meaning mid-request, is reported;
        // success, stop or error in the stub has already cleared it.
        if (this.connected[0]) {
            this.connected[0] = false;
            TtsService.notifyError(service, service.getString(R.string.tts_engine_error_name_disconnected),
                    service.getString(R.string.tts_engine_error_desc_disconnected), null);
            this.callback.error();
        }
    }

    public TtsEngineServiceConnection(TtsService ttsService, boolean[] connectedFlag, SynthesisCallback synthesisCallback, SynthesisRequest synthesisRequest) {
        this.service = ttsService;
        this.connected = connectedFlag;
        this.callback = synthesisCallback;
        this.request = synthesisRequest;
    }
}
