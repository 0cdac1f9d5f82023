/*
 * Logs UI interactions as "UI" category events with the screen name as target. For example,
 * logClick("Main", "OK") sends "UI:Main->CLICK:OK". Each method builds and sends one event;
 * logScreenOpen and logItemOpen produce identical lines.
 */
package com.lorranix.ngtv.domain.analytics;

public class UiEvents {

    public void logScreenOpen(String activityName) {
        new Logger.EventBuilder()
                .setCategory("UI")
                .setAction("OPEN")
                .setTarget(activityName)
                .send();
    }

    public void logClick(String activityName, String skill) {
        new Logger.EventBuilder()
                .setCategory("UI")
                .setAction("CLICK")
                .setTarget(activityName)
                .setExtra(skill)
                .send();
    }

    public void logItemOpen(String activityName) {
        new Logger.EventBuilder()
                .setCategory("UI")
                .setAction("OPEN")
                .setTarget(activityName)
                .send();
    }

    public void logScreenClose(String activityName) {
        new Logger.EventBuilder()
                .setCategory("UI")
                .setAction("CLOSE")
                .setTarget(activityName)
                .send();
    }
}
