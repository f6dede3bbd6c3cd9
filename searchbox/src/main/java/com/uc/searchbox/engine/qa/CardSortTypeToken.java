/*
 * Gson type token for HitsResult<CardPageListDto<CardSort>>, the shape CardListRequest decodes in
 * sort mode; owner keeps the creating request.
 */
package com.uc.searchbox.engine.qa;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.dto.CardPageListDto;
import com.uc.searchbox.engine.dto.HitsResult;

class CardSortTypeToken extends TypeToken<HitsResult<CardPageListDto<CardSort>>> {
    final CardListRequest owner;

    CardSortTypeToken(CardListRequest ownerArg) {
        super();
        this.owner = ownerArg;
    }
}
