/*
 * Unlike Room's RxRoom, which skips a null query result, this stub ends the stream with an error
 * when the result is null, because RxJava 2's map rejects null.
 */
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for Room's RxJava 2 support (androidx.room:room-rxjava2 is not served): a query as a
 * Flowable that runs again whenever one of its tables changes.
 */
public class RxRoom {

    private RxRoom() {
    }

    /**
     * Runs the query on subscribe and again each time the database's InvalidationTracker reports
     * a change to one of the tables, on the database's query executor (its transaction executor,
     * inside a transaction, when inTransaction); only the latest result waits for a slow
     * subscriber.
     */
    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction, String[] tableNames, Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
        Flowable<Boolean> changes = Flowable.create(emitter -> {
            FlowableEmitter<Boolean> serial = emitter.serialize();
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    serial.onNext(true);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            serial.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            serial.onNext(true);
        }, BackpressureStrategy.LATEST);
        return changes
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .map(change -> inTransaction ? database.runInTransaction(callable) : callable.call());
    }
}
