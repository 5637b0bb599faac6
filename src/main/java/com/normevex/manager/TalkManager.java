package com.normevex.manager;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.normevex.ui.base.X2Application;
import com.normevex.util.Logger;

import java.util.ArrayList;

/**
 * Speech input through the device's speech recognition service: holds the application context
 * and Android's SpeechRecognizer, and reports what was said as text.
 */
public class TalkManager extends BaseManager {
    private static TalkManager mIns;
    private X2Application mContext;
    private SpeechRecognizer mRecognizer;
    private Logger logger = Logger.getLogger(TalkManager.class);

    private TalkManager(X2Application context) {
        mContext = context;
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their context.
     */
    public static TalkManager init(X2Application context) {
        if (mIns == null) {
            mIns = new TalkManager(context);
        }
        return mIns;
    }

    /**
     * Null until init has run.
     */
    public static TalkManager getManager() {
        return mIns;
    }

    /**
     * Starts one recognition; the recognizer is created when none is held, on the calling (main)
     * thread as Android requires.
     */
    public void startListening(final TalkListener listener) {
        // A recognizer released by stopListening is replaced here by a new one.
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        }
        // Each start replaces the listener, so only the latest caller hears results or errors.
        mRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                logger.e("Talk#recognition error:" + error);
                // The error code goes to the caller unchanged, and the recognizer is kept for the
                // next start.
                listener.onError(error);
            }

            @Override
            public void onResults(Bundle results) {
                // The best match comes first.
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // A missing or empty result list gives an empty string, never null.
                listener.onResult(texts != null && !texts.isEmpty() ? texts.get(0) : "");
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model is meant for dictation rather than short search phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mRecognizer.startListening(intent);
    }

    /** Stops listening and releases the recognition service. */
    public void stopListening() {
        if (mRecognizer != null) {
            // The field is cleared so that the next start creates a fresh recognizer.
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    public interface TalkListener {
        void onResult(String text);

        /**
         * @param error one of the SpeechRecognizer.ERROR_* codes
         */
        void onError(int error);
    }
}
