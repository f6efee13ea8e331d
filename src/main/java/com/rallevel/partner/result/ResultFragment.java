/*
 * Headless fragment that launches activities for results and sends each result back, by request
 * code, to a stored callback or Rx subject. Each entry is removed once its result is delivered.
 */
package com.rallevel.partner.result;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 结果的fragment
 */
public class ResultFragment extends Fragment {

    private Map<Integer, io.reactivex.subjects.PublishSubject<ActivityResult>> rxSubjects = new HashMap<>();
    private Map<Integer, ActivityResultHelper.ActivityResultCallback> callbacks = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);//告诉系统，在配置改变时保留fragment实例
    }

    public void startForResult(Intent intent, ActivityResultHelper.ActivityResultCallback callback) {
        // The callback's hashCode is used as the request code, so onActivityResult finds the
        // callback with the same number. Starting twice with the same callback keeps a single map
        // entry.
        callbacks.put(callback.hashCode(), callback); //这个操作主要目的是用来保存与onActivityResult有关的回调
        startActivityForResult(intent, callback.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The entry is removed before delivery, so a later result with the same code does not
        // reach it again.
        io.reactivex.subjects.PublishSubject<ActivityResult> subject = rxSubjects.remove(requestCode);
        if (subject != null) {
            subject.onNext(new ActivityResult(resultCode, data));
            subject.onComplete();
        }

        ActivityResultHelper.ActivityResultCallback callback = callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
