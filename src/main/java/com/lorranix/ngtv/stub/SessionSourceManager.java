/*
 * Answers the source contract from the session held by the SessionManager. Each session-backed
 * call asks the manager for the session again, so answers follow the session as it changes and
 * nothing is cached here. Only readiness, the playlist and channel URLs and the source-name lookup
 * depend on the session; the other calls give fixed answers.
 */
package com.lorranix.ngtv.stub;

import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.domain.SourceType;
import com.lorranix.ngtv.domain.session.SessionManager;

// Source manager that reads the current session's source; other queries return empty values.
public class SessionSourceManager implements SourceContracts.SourceManager {
    /**
     * The only state here. The session it gives may be null, and every session-backed method
     * checks that first.
     */
    private final SessionManager repository;

    public SessionSourceManager(SessionManager repository) {
        this.repository = repository;
    }

    @Override
    public SourceType getCurrentSource() {
        // Always DEFAULT, regardless of the session.
        return SourceType.DEFAULT;
    }

    @Override
    public boolean isReady() {
        // Ready only when a session exists and its source's EPG URL is non-empty; with no session
        // this returns false.
        if (repository.getSession() != null)
            return !repository.getSession().getSource().getEpgUrl().isEmpty();

        return false;
    }

    @Override
    public String getPlaylistUrl() {
        // With no session, the URL getters and getSourceNameAt return null, but getSourceUrl,
        // getSourcesUrl and getSourceKey return an empty string. Callers must handle both.
        if (repository.getSession() != null)
            return repository.getSession().getSource().getPlaylistUrl();

        return null;
    }

    @Override
    public String getEpgUrl() {
        if (repository.getSession() != null)
            return repository.getSession().getSource().getChannelsUrl();

        return null;
    }

    @Override
    public String getChannelUrl(int id) {
        // The id goes unchanged to the session's source, which builds the URL; there is no range
        // check here.
        if (repository.getSession() != null)
            return repository.getSession().getSource().getChannelUrl(id);

        return null;
    }

    @Override
    public String getSourceNameAt(int index) {
        // The index goes straight to the session's source, so its valid range is that source's.
        if (repository.getSession() != null)
            return repository.getSession().getSource().getSourceNameAt(index);

        return null;
    }

    @Override
    public String getSourceName(SourceType type) {
        // Null for every type, even while a session exists.
        return null;
    }

    /**
     * The listener is dropped: nothing is kept or called, so no change events come from this
     * manager.
     */
    @Override
    public void addListener(SourceContracts.SourceListener listener) {

    }

    @Override
    public String getSourceUrl(SourceType type) {
        return "";
    }

    @Override
    public String getSourcesUrl() {
        return "";
    }

    @Override
    public String getSourceKey() {
        return "";
    }

    /**
     * False whatever the session, even when isReady is true, so a caller that checks both sees a
     * ready but disabled source.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
