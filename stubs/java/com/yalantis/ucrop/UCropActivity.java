package com.yalantis.ucrop;

// SKELETON: to be written for real
public class UCropActivity extends android.app.Activity {
}
