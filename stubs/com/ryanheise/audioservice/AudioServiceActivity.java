// Stand-in for the audio-service plug-in's FlutterActivity, which the app's activity extends.
package com.ryanheise.audioservice;

import io.flutter.embedding.android.FlutterActivity;

public class AudioServiceActivity extends FlutterActivity {
}
