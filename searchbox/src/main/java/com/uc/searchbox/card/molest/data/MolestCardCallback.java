/*
 * Receives a finished MolestCard, whether the server returned it or it was built locally as a
 * fallback.
 */
package com.uc.searchbox.card.molest.data;

import com.uc.searchbox.engine.dto.card.MolestCard;

public interface MolestCardCallback {
    public void update(MolestCard card);
}
