// Stand-in for the Facebook Android SDK's ProfileTracker: while tracking, it is told each change of the current Profile.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /**
     * Unlike the SDK, whose constructor starts tracking, a tracker here is told nothing until this
     * is called.
     */
    public void startTracking() {
        if (!Profile.trackers.contains(this)) {
            Profile.trackers.add(this);
        }
    }

    public void stopTracking() {
        Profile.trackers.remove(this);
    }
}
