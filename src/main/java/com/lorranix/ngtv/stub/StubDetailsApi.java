/*
 * Answers every details search with a failing Single, so subscribers get onError and never a
 * DetailsItem.
 */
package com.lorranix.ngtv.stub;

import io.reactivex.Single;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.data.model.program.response.DetailsItem;

public class StubDetailsApi implements DataContract.SearchSource {
    @Override
    public Single<DetailsItem> search(String id) {
        return Single.error(new RuntimeException("Stub"));
    }
}
