/*
 * Base screen that gives subclasses shared services: the private "info" preferences, a
 * text-to-speech engine, title-bar helpers, a connectivity check with a toast, and a speech
 * recognizer created on first use. The engine's progress callbacks keep IsNowSpeak current. speak
 * replaces whatever is being said. startShiBie runs one recognition session at a time, guarded by
 * IsShiBie. onDestroy stops and releases both engines.
 */
package com.wh.taeranmofashaodds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 页面基类：配置文件 sp("info")、网络请求 mRequest、标题栏、网络检查、语音播报与语音识别。
 */
public class Base_ZhengZhouActivity extends AppCompatActivity {
    /**
     * Opened in onCreate, so it is null until this class's onCreate has run.
     */
    public SharedPreferences sp;
    public Request<String> mRequest;
    //语音合成
    public TextToSpeech mSpeechSynthesizer;
    //正在播报时为 true
    public boolean IsNowSpeak = false;
    //摄像头前有人脸时为 true（由子类的人脸回调设置）
    public boolean IsFace = false;
    //语音识别
    private SpeechRecognizer mRecognizer;
    /**
     * True from startListening until onError or onResults arrives; while it is true, further
     * startShiBie calls return at once.
     */
    private boolean IsShiBie = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("info", MODE_PRIVATE);
        // Initialisation is asynchronous. The Chinese locale is applied only when onInit reports
        // SUCCESS; otherwise the engine keeps its default language.
        mSpeechSynthesizer = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mSpeechSynthesizer.setLanguage(Locale.SIMPLIFIED_CHINESE);
                }
            }
        });
        // Done, error and stop all clear the flag, so it returns to false however an utterance
        // ends.
        mSpeechSynthesizer.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                IsNowSpeak = true;
            }

            @Override
            public void onDone(String utteranceId) {
                IsNowSpeak = false;
            }

            @Override
            public void onError(String utteranceId) {
                IsNowSpeak = false;
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                IsNowSpeak = false;
            }
        });
    }

    /**
     * 设置标题栏文字；返回键关闭当前页面。标题栏在子类 setContentView 之后才存在。
     */
    public void changTitle(String title) {
        // Each view is looked up by id and skipped when absent, so on a layout without it the call
        // does nothing.
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            // The back button only finishes this screen, which returns to whatever started it.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 隐藏标题栏返回键
     */
    public void HiddenBtnBack() {
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setVisibility(View.GONE);
        }
    }

    /**
     * 检查网络，无网络时提示
     */
    public boolean checkNet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No service and no active network both count as offline, so the toast shows and false is
        // returned.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 语音播报，打断正在播报的内容
     */
    public void speak(String text) {
        // QUEUE_FLUSH discards queued and playing text. The non-null, time-based utterance id is
        // what makes the engine report this utterance to the progress listener above.
        mSpeechSynthesizer.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak" + System.currentTimeMillis());
    }

    /**
     * 开始语音识别；设备不支持或正在识别时不处理
     */
    public void startShiBie() {
        if (IsShiBie || !SpeechRecognizer.isRecognitionAvailable(this)) {
            return;
        }
        // Created once and reused. The listener clears IsShiBie on error or on results, which is
        // what lets a later call start a new session.
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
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
                    IsShiBie = false;
                    Log.i("ShiBie", "error " + error);
                }

                @Override
                public void onResults(Bundle results) {
                    IsShiBie = false;
                    // Candidate transcripts are only logged, not passed on.
                    ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    Log.i("ShiBie", "result " + list);
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Set before startListening so that whichever callback ends the session is the one that
        // clears it.
        IsShiBie = true;
        mRecognizer.startListening(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop halts any current utterance before shutdown frees the engine. The recognizer exists
        // only if startShiBie created it.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.shutdown();
        }
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
    }
}
