package com.uc.searchbox.card;

class TempCardUpdateRunnable implements Runnable {
    final TempCardIdleListener parentListener;

    TempCardUpdateRunnable(TempCardIdleListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        // The flag is set before replaceCard so the adapter sees the card marked for update.
        // insertIndex is read when this runs, not when it was posted.
        this.parentListener.tempCard.isUpdateCard = true;
        this.parentListener.recyclerView.cardAdapter.replaceCard(this.parentListener.recyclerView.insertIndex, this.parentListener.tempCard);
    }
}
