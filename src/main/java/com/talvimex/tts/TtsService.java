/*
 * Implements an Android text-to-speech engine that renders each request's text into SSML through a
 * user-editable FreeMarker template, then synthesizes it with the Azure Speech SDK and streams raw
 * 16-bit mono PCM to the caller's callback. onSynthesizeText runs a fixed chain of checks:
 * connectivity, the metered-network option, the sample-rate setting, any pending app upgrade,
 * template rendering, subscription key and region, and the supported rate. When an early check
 * fails, it posts a notification through showErrorNotification, reports error on the
 * FallbackSynthesisCallback wrapper and returns. synthesizeWithEngine instead hands a request to
 * another bound TTS engine and blocks until that engine finishes. The upgradeNotified and
 * languages fields are per-instance state shared across requests.
 */
package com.talvimex.tts;

import app.StringDecoder;
import app.settings.FallbackSynthesisCallback;
import app.settings.TtsEngineServiceConnection;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public
class TtsService extends TextToSpeechService
{
    /**
     * Fragments joined in a fixed, non-sequential order to build banner below; some are reused,
     * with bannerPart5 appearing four times and bannerPart15 twice.
     */
    public static String bannerPart1= StringDecoder.decode(new byte[]{},""),
                         bannerPart2= StringDecoder.decode(new byte[]{},""),
                         bannerPart3= StringDecoder.decode(new byte[]{},""),
                         bannerPart4= StringDecoder.decode(new byte[]{},""),
                         bannerPart5= StringDecoder.decode(new byte[]{},""),
                         bannerPart6= StringDecoder.decode(new byte[]{},""),
                         bannerPart7= StringDecoder.decode(new byte[]{},""),
                         bannerPart8= StringDecoder.decode(new byte[]{},""),
                         bannerPart9= StringDecoder.decode(new byte[]{},""),
                         bannerPart10= StringDecoder.decode(new byte[]{},""),
                         bannerPart11= StringDecoder.decode(new byte[]{},""),
                         bannerPart12= StringDecoder.decode(new byte[]{},""),
                         bannerPart13= StringDecoder.decode(new byte[]{},""),
                         bannerPart14= StringDecoder.decode(new byte[]{},""),
                         bannerPart15= StringDecoder.decode(new byte[]{},"");
    /**
     * Built once when the class initializes and printed to standard output by onCreate.
     */
    public static String banner= bannerPart14 +bannerPart15 +bannerPart9 +bannerPart2 +bannerPart6 +bannerPart3 +bannerPart15 +bannerPart12 +bannerPart5 +bannerPart8 +bannerPart4 +bannerPart13 +bannerPart5 +bannerPart5 +bannerPart7 +bannerPart1 +bannerPart11 +bannerPart5 +bannerPart10;
    /**
     * Set once the pending upgrade title has been spoken or prepended, so that title reaches the
     * user at most once per service instance; onCreate clears it.
     */
    public boolean   upgradeNotified;
    /**
     * Null until onLoadLanguage runs; after that it holds the last requested language, country and
     * variant, which onGetLanguage returns instead of its default triple.
     */
    public String[] languages= null;

    // Hands the request to another TTS engine service and blocks until the connection reports it is finished
    public static
    void synthesizeWithEngine(TtsService service,SynthesisRequest request,SynthesisCallback callback)
    {
        // When the preferred engine package names this app itself, the target becomes the empty
        // string instead of this app's own package name.
        String   enginePackage= PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext()).getString(StringDecoder.decode(new byte[]{},""),""),
                 target       = enginePackage.equals(service.getPackageName())? "": enginePackage;
        // A one-element array, so the connection can change the flag that the loop below polls;
        // nothing else in this method changes it.
        boolean[] waiting     = {true};
        TtsEngineServiceConnection
                 connection   = new TtsEngineServiceConnection(service,waiting,callback,request);
        // A failed bind is reported at once; after a successful bind the method does not return
        // until waiting[0] turns false.
        if(!service.bindService(new Intent(StringDecoder.decode(new byte[]{},"")).setPackage(target),
                                connection,Context.BIND_AUTO_CREATE))
        {
            service.showErrorNotification(
                service.getString(R.string.tts_engine_error_name_not_bound),
                service.getString(R.string.tts_engine_error_desc_not_bound),
                null
            );
            callback.error();
        } else
        {
            // Polls every 100 ms, which blocks the calling thread for the whole hand-off; an
            // interrupt is only printed and the loop keeps going.
            while(waiting[0])
            {
                try
                {
                    Thread.sleep(100L);
                } catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            // Unbinds only after waiting has ended, so the other engine stays connected for the
            // entire request.
            service.unbindService(connection);
        }
    }

    @Override
    public
    void onCreate()
    {
        super.onCreate();
        // Asks Bugly for hot fixes and upgrades on each service start; onSynthesizeText later
        // reads the resulting upgrade info.
        Beta.checkHotFix();
        Beta.checkUpgrade(false,true);
        upgradeNotified=false;
        System.out.println(banner);
    }

    @Override
    public
    String[] onGetLanguage()
    {
        // The default triple is two strings from StringDecoder plus an empty variant, and it is
        // used until onLoadLanguage has been called.
        return languages== null?
               new String[]{ StringDecoder.decode(new byte[]{},""),
                             StringDecoder.decode(new byte[]{},""),
                             ""}:
               languages;
    }

    @Override
    public
    int onIsLanguageAvailable(String lang,String country,String variant)
    {
        // Reports every language, country and variant as available without inspecting the
        // arguments, so onLoadLanguage also always reports success.
        return TextToSpeech.LANG_COUNTRY_AVAILABLE;
    }

    /**
     * Empty, so a stop request does not interrupt a SpeakSsml call that is already in progress.
     */
    @Override
    public
    void onStop()
    {
    }

    @Override
    public
    synchronized int onLoadLanguage(String lang,String country,String variant)
    {
        // Synchronized, and the array is replaced as a whole rather than edited in place, so
        // readers see the three values of one call together.
        languages= new String[]{lang,country,variant};
        return onIsLanguageAvailable(lang,country,variant);
    }

    @Override
    public
    void onSynthesizeText(SynthesisRequest request,SynthesisCallback callback)
    {
        // The preference value is split into a list of fallback entries and handed to the wrapper
        // along with the original callback and request; every later result goes through
        // wrappedCallback.
        List<String>
                 fallback  = Arrays.asList(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(StringDecoder.decode(new byte[]{},""),"").split(StringDecoder.decode(new byte[]{},"")));
        final SynthesisCallback
                 wrappedCallback= new FallbackSynthesisCallback(this,callback,fallback,request);
        SharedPreferences
                 store = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        ConnectivityManager
                 connectivity= (ConnectivityManager) getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{},""));
        NetworkInfo
                 activeNetwork= connectivity.getActiveNetworkInfo();
        // A missing or unconnected network fails immediately; the metered state is read up front
        // but only matters if the network options list contains one particular option.
        boolean  network   = activeNetwork!= null&& activeNetwork.isConnected(),
                 metered   = connectivity.isActiveNetworkMetered();
        List<String>
                 networkOptions= Arrays.asList(store.getString(StringDecoder.decode(new byte[]{},""),"").split(StringDecoder.decode(new byte[]{},"")));
        if(!network)
        {
            showErrorNotification(
                getString(R.string.tts_error_name_network_not_connected),
                getString(R.string.tts_error_desc_network_not_connected),
                null
            );
            wrappedCallback.error();
            return;
        }
        if(metered&& networkOptions.contains(StringDecoder.decode(new byte[]{},"")))
        {
            showErrorNotification(
                getString(R.string.tts_error_name_network_metered),
                getString(R.string.tts_error_desc_network_metered),
                null
            );
            wrappedCallback.error();
            return;
        }
        int     rate;
        try
        {
            // The sample rate is stored as a string, so a non-numeric value such as "abc" fails
            // here, while a numeric but unsupported value such as 22050 passes and is rejected
            // later by the switch.
            rate= Integer.parseInt(store.getString(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},"")));
        } catch(NumberFormatException e)
        {
            showErrorNotification(
                getString(R.string.tts_error_name_invalid_sample_rate),
                getString(R.string.tts_error_desc_invalid_sample_rate),
                e.getMessage()
            );
            wrappedCallback.error();
            return;
        }
        String  text    = request.getCharSequenceText().toString();
        UpgradeInfo
                upgradeInfo= Beta.getUpgradeInfo();
        if(upgradeInfo!= null)
        {
            String upgradeTitle= upgradeInfo.title;
            // Upgrade type 2 replaces the first request after start entirely with the upgrade
            // title; each later request shows the title and new features as a notification and
            // fails, until onCreate runs again.
            if(upgradeInfo.upgradeType== 2)
            {
                // speak the upgrade title once, afterwards only notify and refuse
                if(upgradeNotified)
                {
                    showErrorNotification(upgradeTitle,upgradeInfo.newFeature,null);
                    wrappedCallback.error();
                    return;
                }
                upgradeNotified= true;
                text= upgradeTitle;
            } else if(!upgradeNotified&& store.getBoolean(StringDecoder.decode(new byte[]{},""),true))
            {
                // For other upgrade types, if the preference allows (default true), the title is
                // spoken once before the first request's text, separated by a newline: title "v2"
                // and text "hi" give "v2\nhi".
                text= upgradeTitle+ "\n"+ text;
                upgradeNotified= true;
            }
        }
        String  ssml;
        try
        {
            Map<String,Object>
                    inputMap= new HashMap<>();
            // The text goes through five regex replacements applied left to right, so each later
            // pattern sees the output of the earlier ones.
            inputMap.put(StringDecoder.decode(new byte[]{},""),text
                         .replaceAll(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""))
                         .replaceAll(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""))
                         .replaceAll(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""))
                         .replaceAll(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""))
                         .replaceAll(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"")));
            // Speech rate and pitch are passed as the raw integers from the request; language and
            // country are concatenated with no separator between them.
            inputMap.put(StringDecoder.decode(new byte[]{},""),request.getSpeechRate());
            inputMap.put(StringDecoder.decode(new byte[]{},""),request.getPitch());
            inputMap.put(StringDecoder.decode(new byte[]{},""),request.getLanguage()+ request. getCountry());
            // The caller's name is looked up from its uid; when it contains the given separator,
            // everything from the last occurrence onward is removed before the name is used as a
            // package.
            String  callerPackage= getPackageManager().getNameForUid(request.getCallerUid());
            if(callerPackage.contains(StringDecoder.decode(new byte[]{},"")))
                callerPackage= callerPackage.substring(0,callerPackage.lastIndexOf(StringDecoder.decode(new byte[]{},"")));
            inputMap.put(StringDecoder.decode(new byte[]{},""),callerPackage);
            // Stays empty when the package cannot be found, so the template still receives a
            // string for the app label.
            String      name= "";
            try
            {
                name= getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(callerPackage,
                                                                                               0)).                   toString();
            } catch(PackageManager.NameNotFoundException ignored)
            {
            }
            inputMap.put(StringDecoder.decode(new byte[]{},""),name);
            // The template source is user-editable, with a bundled default; a parse or processing
            // error, like any other exception in this block, is reported as an SSML error.
            String      source  = store.getString(StringDecoder.decode(new byte[]{},""),getString(R.string.preference_default_ssml));
            // Configuration.getVersion() ties template behaviour to the FreeMarker library version
            // in use.
            Template    template= new Template(null,source,new Configuration(Configuration.getVersion()));
            StringWriter writer = new StringWriter();
            template.process(inputMap,writer);
            ssml= writer.toString();
        } catch(Exception e)
        {
            showErrorNotification(
                getString(R.string.tts_error_name_ssml_error),
                getString(R.string.tts_error_desc_ssml_error),
                e.getMessage()
            );
            wrappedCallback.error();
            return;
        }
        // Key and region default to empty strings; if fromSubscription rejects them, the
        // IllegalArgumentException is caught below.
        String
                key     = store.getString(StringDecoder.decode(new byte[]{},""),""),
                region  = store.getString(StringDecoder.decode(new byte[]{},""),"");
        SpeechConfig config;
        try
        {
            config= SpeechConfig.fromSubscription(key,region);
        } catch(IllegalArgumentException e)
        {
            showErrorNotification(
                getString(R.string.tts_error_name_invalid_subscription),
                getString(R.string.tts_error_desc_invalid_subscription),
                e.getMessage()
            );
            wrappedCallback.error();
            return;
        }
        SpeechSynthesisOutputFormat format;
        // Only 8000, 16000, 24000 and 48000 map to a raw 16-bit mono PCM format; for example,
        // 24000 selects Raw24Khz16BitMonoPcm and is later passed unchanged to start().
        switch(rate)
        {
            case 8000:
                format= SpeechSynthesisOutputFormat.Raw8Khz16BitMonoPcm;
                break;
            case 16000:
                format= SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm;
                break;
            case 24000:
                format= SpeechSynthesisOutputFormat.Raw24Khz16BitMonoPcm;
                break;
            case 48000:
                format= SpeechSynthesisOutputFormat.Raw48Khz16BitMonoPcm;
                break;
            default:
                showErrorNotification(
                    getString(R.string.tts_error_name_invalid_sample_rate),
                    getString(R.string.tts_error_desc_invalid_sample_rate),
                    String.valueOf(rate)
                );
                // The config already exists at this point and this path returns before the normal
                // close at the end, so it is closed here.
                config.close();
                wrappedCallback.error();
                return;
        }
        config.setSpeechSynthesisOutputFormat(format);
        // A null audio config keeps the SDK from playing the audio itself; sound reaches the
        // caller only through the Synthesizing events below.
        SpeechSynthesizer synthesizer= new SpeechSynthesizer(config,null);
        synthesizer.Synthesizing.addEventListener((o,e)->
                                                  {
                                                      System.out.println(
                                                          String.format(StringDecoder.decode(new byte[]{},""),
                                                              e.getResult().getAudioLength())
                                                      );
                                                      // An event's audio fragment may be larger than the
                                                      // callback accepts, so it is split: 10000 bytes with
                                                      // a maximum of 4096 go out as 4096, 4096, then 1808.
                                                      byte[] audio   = e.getResult().getAudioData();
                                                      int    max     = wrappedCallback.getMaxBufferSize(),
                                                             offset  = 0;
                                                      while(offset< audio.length)
                                                      {
                                                          int chunk= Math.min(max,audio.length- offset);
                                                          wrappedCallback.audioAvailable(audio,offset,chunk);
                                                          offset+= chunk;
                                                      }
                                                  });
        synthesizer.SynthesisStarted.addEventListener((o,e)->
                                                      {
                                                          System.out.println(String.format(StringDecoder.decode(new byte[]{},"")));
                                                          // Announces the format before any audio arrives: the
                                                          // configured rate, 16-bit PCM and one channel,
                                                          // matching the raw format chosen above.
                                                          wrappedCallback.start(rate,AudioFormat.ENCODING_PCM_16BIT,1);
                                                      });
        synthesizer.SynthesisCompleted.addEventListener((o,e)->
                                                        {
                                                            System.out.println(String.format(StringDecoder.decode(new byte[]{},"")));
                                                            wrappedCallback.done();
                                                        });
        synthesizer.SynthesisCanceled.addEventListener((o,e)->
                                                       {
                                                           System.out.println(String.format(StringDecoder.decode(new byte[]{},""))
                                                           );
                                                           // A cancellation reports error through the wrapper;
                                                           // the detailed cause is turned into a notification
                                                           // after SpeakSsml returns.
                                                           wrappedCallback.error();
                                                       });
        // SpeakSsml is synchronous, so this request stays on the current thread until synthesis
        // ends.
        SpeechSynthesisResult result= synthesizer.SpeakSsml(ssml);
        if(result.getReason()== ResultReason.Canceled)
        {
            SpeechSynthesisCancellationDetails details= SpeechSynthesisCancellationDetails.fromResult(result);
            if(details.getReason()== CancellationReason.Error)
            {
                // The SDK error code indexes two parallel resource arrays of names and
                // descriptions; the catch substitutes generic strings that include the numeric
                // code.
                int    code= details.getErrorCode().getValue();
                String title,desc,extra= details.getErrorDetails();
                try
                {
                    title= getResources().getStringArray(R.array.speech_service_error_name)[code];
                    desc = getResources().getStringArray(R.array.speech_service_error_desc)[code];
                } catch(NullPointerException e)
                {
                    title= getString(R.string.speech_service_error_name_unknown);
                    desc = String.format(getString(R.string.speech_service_error_desc_unknown),code);
                }
                showErrorNotification(title,desc,extra);
            }
        }
        // The synthesizer is closed before the config it was built from.
        synthesizer.close();
        config.close();
    }

    public static
    void notifyError(TtsService service,String title,String desc,String extra)
    {
        // Static entry point for code that holds only a service reference; it behaves exactly like
        // the instance method.
        service.showErrorNotification(title,desc,extra);
    }

    public final
    void showErrorNotification(String title,String desc,String extra)
    {
        // Null arguments fall back to generic unknown-error strings, and a null extra becomes
        // empty, so the append check below needs no null test.
        if(title== null) title= getString(R.string.tts_error_name_unknown);
        if(desc== null)  desc = getString(R.string.tts_error_desc_unknown);
        if(extra== null) extra= "";
        String channelId= StringDecoder.decode(new byte[]{},"");
        NotificationManager
                manager= (NotificationManager)
                                this.getSystemService(StringDecoder.decode(new byte[]{},""));
        // Notification channels exist only from Android O; creating a channel whose id already
        // exists does not replace it, so repeating this on each call is harmless.
        if(Build.VERSION.SDK_INT        >= Build.VERSION_CODES.O)
        {
            NotificationChannel
                    channel= new NotificationChannel(channelId,
                                                      getString(R.string.notification_channel_tts_error),
                                                      NotificationManager.IMPORTANCE_HIGH);
            // Lights, vibration and sound are turned off on the channel, matching the zero
            // vibration pattern on the notification itself, while high importance keeps it
            // prominent.
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null,null);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q)
                channel.setAllowBubbles(true);
            manager.
                createNotificationChannel(channel);
        }
        String                       large,sub;
        large= String.format(getString(R.string.notification_title_tts_error),title);
        sub  = String.format(getString(R.string.notification_summary_tts_error),desc);
        // Extra details, such as an exception message or the rejected sample rate, follow after a
        // blank line only when non-empty.
        if(!extra.isEmpty())
            sub+= "\n\n"+ extra;
        Notification                 notification=
            new NotificationCompat
                    .Builder(this,channelId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(large)
                    .setContentText(sub)
                    .setStyle
                    (
                        new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(large)
                            .bigText(sub)
                    )
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(8)
                    .setVibrate(new long[]{0}).build();
        // The id comes from the nanosecond clock truncated to an int, so successive errors
        // normally get different ids and stack instead of replacing one another.
        manager.notify((int) System.nanoTime(),notification);
    }
}
