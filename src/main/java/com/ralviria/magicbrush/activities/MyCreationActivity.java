package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
public class MyCreationActivity extends android.support.v7.app.AppCompatActivity {
}
