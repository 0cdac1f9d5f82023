package com.lorranix.ngtv.stub;

import b.b.u;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.data.api.details.model.DetailsItem;

/**
 * Ignores the id; every call builds its result from a new RuntimeException("Stub").
 */
public class StubDetailsApi implements DataContract.SearchSource {
    @Override
    public u<DetailsItem> search(String id) {
        return u.b(new RuntimeException("Stub"));
    }
}
