// Stand-in for Google Play's in-app review info (not rebuilt): what a requested review flow answers.
package com.google.android.play.core.review;

public class ReviewInfo {
}
