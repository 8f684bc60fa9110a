package com.bokecc.sdk.mobile.live.pojo;

/** Stand-in for the CC live SDK's Viewer, handed to onLogin (the SDK can't be had here; the app reads none of it). */
public class Viewer {
}
