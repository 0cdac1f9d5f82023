package com.lorranix.ngtv.widgets.multileveldrawer.adapter

/**
 * Passed to MultiLevelAdapter.notifyRangeChanged: the rows are bound again in full, not updated.
 */
class NoPayload
