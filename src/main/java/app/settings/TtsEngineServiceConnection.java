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
    public final boolean[] connected;
    public final TtsService service;
    public final SynthesisRequest request;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        String utteranceId;
        Bundle arguments;
        String text;
        ITextToSpeechService ttsService = ITextToSpeechService.Stub.asInterface(iBinder);
        LoggingSynthesisCallbackStub callbackStub = new LoggingSynthesisCallbackStub(this);
        utteranceId = String.valueOf(System.nanoTime());
        arguments = this.request.getParams();
        text = this.request.getCharSequenceText().toString();
        ParcelFileDescriptor updateFileDescriptor;
        try {
            ttsService.setCallback(callbackStub, callbackStub);
            updateFileDescriptor = ParcelFileDescriptor.open(
                    new File(StringDecoder.decode(new byte[]{}, "")), ParcelFileDescriptor.MODE_WRITE_ONLY);
            ttsService.synthesizeToFileDescriptor(callbackStub, text, updateFileDescriptor, arguments, utteranceId);
            updateFileDescriptor.close();
        } catch (RemoteException | IOException e) {
            String remoteExceptionMessage;
            String remoteExceptionDescription;
            e.printStackTrace(); // 打印异常堆栈信息
            this.connected[0] = false;
            remoteExceptionMessage = service.getString(R.string.tts_engine_error_name_disconnected);
            remoteExceptionDescription = service.getString(R.string.tts_engine_error_desc_disconnected);
            TtsService.notifyError(this.service, remoteExceptionMessage, remoteExceptionDescription, e.getMessage());
            this.callback.error();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        String errorName;
        String errorDescription;
        if (this.connected[0]) {
            this.connected[0] = false;
            errorName = service.getString(R.string.tts_engine_error_name_disconnected);
            errorDescription = service.getString(R.string.tts_engine_error_desc_disconnected);
            TtsService.notifyError(service, errorName, errorDescription, null);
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
