/*
 * Feeds a RecyclerView with a mixed list of card models (Card, ICard, IOperationCard, ITempCard
 * and LoadingCard), and uses each item's hashCode as its view type so that onCreateViewHolder can
 * find the item again and ask the card manager for a matching holder. setCards replaces the list,
 * puts a previously inserted template card back at its old index, and adds or drops a trailing
 * loading card. insertTempCard, removeCard and replaceCard edit the list in place. Binding
 * attaches swipe-to-delete listeners by card type, registers each holder's card in the recycler
 * view's cardMap, and rebinds data only on first bind or when an update flag is set, sharing
 * insertIndex, hidden, pendingRefresh and visibleRangeDirty with CardRecyclerView.
 */
package com.uc.searchbox.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.R;
import com.uc.searchbox.card.molest.data.MolestCardRepository;
import com.uc.searchbox.card.swipeview.SwipeMenuLayout;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.engine.dto.card.ITempCard;
import com.uc.searchbox.engine.dto.card.LoadingCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片的数据适配器，管理卡片的创建
 * 
 */
public class CardAdapter extends RecyclerView.Adapter {

	final CardRecyclerView recyclerView;

	/**
	 * Holds the card models in display order; entries of any type other than the five handled ones
	 * get view type -1 and are not bound.
	 */
	List<Object> items = new ArrayList<Object>();


	// 记住插入模板卡片时的卡片
	private ITempCard tempCard = null;

	public CardAdapter(CardRecyclerView recyclerView) {
		super();
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((CardItemViewHolder) holder, position);
	}

	/**
	 * set new card data to adapter
	 * 
	 * @param newItems
	 */
	@SuppressWarnings("unchecked")
	public void setCards(List<Object> newItems) {
		// 如果此次的数据中仍然存在模板卡片，需要在保存一次模板卡的位置信息，可以在添加卡片后插入模板卡
		int insertTempPosition = -1;
		// The template card's index is taken from the old list, by equals, before that list is
		// cleared.
		if (tempCard != null) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(tempCard)) {
					insertTempPosition = i;
					break;
				}
			}
		}
		this.items.clear();
		this.items.addAll(newItems);
		
		if (insertTempPosition != -1) {
			// insertTempCard inserts one past the position it is given, so passing the old index
			// minus one restores the old index when it still fits; e.g. old index 3 gives
			// insertTempCard(2) and an insert at 3, old index 0 gives an insert at 1, and a
			// position past the end is clamped to size-1. needScroll is false because
			// notifyDataSetChanged below redraws everything.
			insertTempCard(insertTempPosition - 1, tempCard, false);
			// A template card that would share the list with only one other item is taken out
			// again, though tempCard still refers to it.
			if (this.items.size() == 2 && this.items.contains(tempCard)) {
				this.items.remove(tempCard);
			}
		}
		
		// 数据不足时在末尾追加加载卡片，否则移除加载卡片
		if (this.items.size() < 2) {
			// Header cards are added only when the new list is completely empty; the list is still
			// marked hidden and still gets a loading card even when the header cards make it
			// longer than one item.
			if (this.items.isEmpty()) {
				// 如果是空数据，则加入默认的卡片
				this.items.addAll(recyclerView.cardManager.getHeaderCards());
			}
			recyclerView.hidden = true;
			LoadingCard loading = new LoadingCard("loading");
			// contains and remove match by LoadingCard equality, so a loading card equal to this
			// new one is moved to the end instead of being duplicated.
			if (this.items.contains(loading)) {
				this.items.remove(loading);
			}
			this.items.add(loading);
		} else if (this.items.size() >= 2) {
			LoadingCard loading = new LoadingCard("loading");
			recyclerView.hidden = false;
			// With two or more items the list is shown, and any loading card equal to a fresh one
			// is removed.
			if (this.items.contains(loading)) {
				this.items.remove(loading);
			}
		}
		// 刷新显示
		notifyDataSetChanged();
	}

	public CardItemViewHolder createHolder(ViewGroup parent, int viewType) {
		return createCardHolder(null, parent, viewType);
	}

	public void bindHolder(final CardItemViewHolder holder, int position) {
		bindCard(holder, position);
	}


	@Override
	public int getItemCount() {
		return items != null ? this.items.size() : 0;
	}



	/**
	 * Ids are plain positions, so an entry's id changes whenever items are inserted or removed
	 * ahead of it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 指定唯一的标识（id）
	 */
	@Override
	public int getItemViewType(int position) {
		// Two items share a view type, and so can share recycled holders, only when their hashes
		// are equal; createCardHolder reverses this mapping through findCardByHash.
		return getCardHash(position);
	}

	/**
	 * 清空缓存的模板信息
	 */
	public void clearTempCard() {
		tempCard = null;
		recyclerView.insertIndex = -1;
	}

	/**
	 * 插入模板卡片
	 */
	public void insertTempCard(int position, ITempCard data, boolean needScroll) {
		int addPosition = 0;
		// Clamps the insert index: a position below 1 gives 1, a position past the last index
		// gives size-1 (just before the last item), and any other position gives position+1. With
		// 5 items, position 0 gives 1, position 2 gives 3 and position 9 gives 4.
		if (position < 1) {
			addPosition = 1;
		} else if (position > items.size() - 1) {
			addPosition = items.size() - 1;
		} else {
			addPosition = position + 1;
		}
		// For an empty list, a position of 1 or more yields -1 and the insert is skipped.
		if (addPosition >= 0) {
			// insertIndex on the recycler view mirrors where the template card now sits.
			recyclerView.insertIndex = addPosition;
			tempCard = data;
			items.add(addPosition, data);
			if (needScroll) {
				notifyItemInserted(addPosition);
			}
		}
	}

	/**
	 * 移除推荐的模板
	 * 
	 * @param position
	 */
	public void removeCard(final int position) {
		// Out-of-range positions are ignored, including -1 from a holder that is no longer in the
		// adapter.
		if (position >= 0 && position < items.size()) {
			// tempCard and insertIndex are reset no matter which card sits at the removed
			// position.
			tempCard = null;
			items.remove(position);
			notifyItemRemoved(position);
			recyclerView.insertIndex = -1;
			MolestCardRepository.getInstance().setReady(true);// 允许下个请求了
		}
	}

	/**
	 * 替换成模板卡片
	 * 
	 * @param position
	 */
	public void replaceCard(final int position, ITempCard tempCard) {
		// Adding at position shifts the old entry to position+1, which is then removed, so the net
		// effect is an in-place replacement; position must lie within 0..size-1, and tempCard is
		// not updated.
		items.add(position, tempCard);
		items.remove(position + 1);

		notifyDataSetChanged();
	}

	/**
	 * 查找模板的索引
	 */
	public int indexOfCard(ICard card) {
		// Returns the index of the first entry equal to the card, or -1 for a null card or when
		// nothing matches.
		if (card != null) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(card))
					return i;
			}
		}
		return -1;
	}

	private CardItemViewHolder createCardHolder(CardItemViewHolder holder, ViewGroup parent, int viewType) {
		// Takes the first item whose hashCode equals the view type; if none matches, null is
		// passed to the card manager.
		Object cardData = findCardByHash(viewType);
		return recyclerView.cardManager.getViewHolder(cardData);
	}

	// 绑定卡片数据到holder
	@SuppressWarnings("unchecked")
	private void bindCard(final CardItemViewHolder holder, int position) {
		// A position at or past the end of the list binds nothing but still reaches the
		// first-position check below.
		if (items.size() > position) {
			Object cardRaw = items.get(position);
			if (cardRaw == null || holder == null)
				return;
			if (cardRaw instanceof Card) {
				Card card = (Card) cardRaw;
				// The delete flag is cleared because a recycled layout keeps the flag set by an
				// earlier delete click; swipe listeners are attached only once per holder.
				if (holder.itemView instanceof SwipeMenuLayout) {
					SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.itemView;
					if (swipeLayout.isViewDelete())
						swipeLayout.setViewDelete(false);
					if (swipeLayout.getSwipeMenuListener() == null)
						swipeLayout.setSwipeMenuListener(new CardRevealListener(this, holder));
					if (swipeLayout.getSwipeMenuOpenCloseListener() == null) // 如果为
																				// 小视频
																				// List
						if ("svids".equals(card.getServerType()))
							swipeLayout.setSwipeMenuOpenCloseListener(new VideoCardSwipeListener(this, card, swipeLayout));
				}
				// Card data is bound only on a holder's first bind, and later binds leave the view
				// untouched; the card is registered in cardMap under "1_" plus its server type.
				if (!holder.bound) {
					holder.bound = true;
					recyclerView.cardMap.put("1_" + card.getServerType(), holder.card);
					holder.boundData = card;
					holder.card.bindData(card);
					if (holder.itemView instanceof SwipeMenuLayout) {
						if (holder.cancelView != null) {
							holder.cancelView.setText(R.string.card_normal_delete);
							holder.cancelView.setOnClickListener(new NormalCardDeleteClickListener(this, holder, card));
							// The delete button starts hidden; the reveal listener shows it when
							// the swipe menu opens.
							holder.cancelView.setVisibility(View.GONE);
						}
					}
					// 如果是header卡片，需要进行数据变更的提示，用来更新导航条
					if ("header".equals(card.getServerType())) {
						recyclerView.notifyCardBound(holder.card.getServerType());
					}
				}
			} else if (cardRaw instanceof ICard) {
				// ICard rows are assumed to have a SwipeMenuLayout item view, since this cast is
				// not checked.
				SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.itemView;
				if (swipeLayout.isViewDelete())
					swipeLayout.setViewDelete(false);
				if (swipeLayout.getSwipeMenuListener() == null)
					swipeLayout.setSwipeMenuListener(new SubscribeCardRevealListener(this, holder));
				ICard icard = (ICard) cardRaw;
				// The key "2_" plus id and card name is registered on every bind, but data is
				// rebound only while isUpdateCard is set; the flag is cleared on the stored item
				// so that the next bind skips rebinding.
				recyclerView.cardMap.put("2_" + icard.id + "_" + icard.card_name, holder.card);
				if (icard.isUpdateCard) {
					((ICard)items.get(position)).isUpdateCard = false;// 重置状态
					holder.card.bindData(icard);
					holder.boundData = icard;

					// 用于订阅卡的删除
					if (holder.cancelView != null) {
						holder.cancelView.setText(R.string.card_subscribe_delete);
						holder.cancelView.setOnClickListener(new SubscribeCardDeleteClickListener(this, swipeLayout, holder, icard));
						holder.cancelView.setVisibility(View.GONE);
					}
				}
			} else if (cardRaw instanceof IOperationCard) {
				SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.itemView;
				if (swipeLayout.isViewDelete())
					swipeLayout.setViewDelete(false);
				if (swipeLayout.getSwipeMenuListener() == null)
					swipeLayout.setSwipeMenuListener(new OperationCardRevealListener(this, holder));
				IOperationCard icard = (IOperationCard) cardRaw;
				// Same pattern under "3_" keys; when a delete button exists, the reveal listener
				// set above is replaced with the retry variant.
				recyclerView.cardMap.put("3_" + icard.id + "_" + icard.op_type, holder.card);
				if (icard.isUpdateCard) {
					((IOperationCard)items.get(position)).isUpdateCard = false;// 重置状态
					holder.boundData = icard;

					holder.card.bindData(icard);
					if (holder.cancelView != null) {
						// 用于平台卡的删除
						holder.cancelView.setText(R.string.card_normal_delete);
						holder.cancelView.setOnClickListener(new OperationCardDeleteClickListener(this, swipeLayout, holder, icard));
						// 滑出菜单时显示删除按钮
						swipeLayout.setSwipeMenuListener(new OperationCardRetryRevealListener(this, holder));
						holder.cancelView.setVisibility(View.GONE);
					}
				}
			} else if (cardRaw instanceof ITempCard) {
				SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.itemView;
				if (swipeLayout.isViewDelete())
					swipeLayout.setViewDelete(false);
				// 用于暴露菜单
				if (swipeLayout.getSwipeMenuListener() == null)
					swipeLayout.setSwipeMenuListener(new TempCardRevealListener(this, holder));
				holder.boundData = cardRaw;

				ITempCard icard = (ITempCard) cardRaw;
				// Template cards share the "1_" key space with Card entries, keyed by type;
				// TempCardDeleteClickListener removes this same key.
				recyclerView.cardMap.put("1_" + icard.type, holder.card);
				// Rebinds when the holder is used for the first time or when the card is flagged
				// as updated.
				if (!holder.bound || icard.isUpdateCard) {
					holder.bound = true;
					((ITempCard)items.get(position)).isUpdateCard = false;
					holder.card.bindData(icard);
					if (holder.cancelView != null) {
						// 用于模板卡的删除
						holder.cancelView.setText(R.string.card_normal_delete);
						holder.cancelView.setOnClickListener(new TempCardDeleteClickListener(this, swipeLayout, holder, icard));
						// 滑出菜单时显示删除按钮
						swipeLayout.setSwipeMenuListener(new TempCardRetryRevealListener(this, holder));
						holder.cancelView.setVisibility(View.GONE);
					}
				}
			} else if (cardRaw instanceof LoadingCard) {
				// Binding the loading card while a refresh is pending sends one sort request and
				// marks the visible range dirty; the check below consumes that mark.
				if (recyclerView.pendingRefresh) {
					recyclerView.pendingRefresh = false;
					recyclerView.visibleRangeDirty = true;
					if (recyclerView.cardManager != null) {
						recyclerView.cardManager.requestSort();
					}
				}
			}
		}
		// The dirty flag is cleared when position 0 is bound, so onFirstPosition fires once per
		// dirty period, and only if a listener is set.
		if (position == 0 && recyclerView.visibleRangeDirty) {
			recyclerView.visibleRangeDirty = false;
			if (recyclerView.dataChangeListener != null) {
				recyclerView.dataChangeListener.onFirstPosition();
			}
		}
	}

	/**
	 * 看是否所以的卡片均已经加载完成，如果是，则进行listener的回调
	 */
	final void checkLayoutReady() {
		// Called after a template card is deleted; when a listener is set, either of the two
		// layouts checked below fires onCardsReady.
		if (items != null && items.size() == 4) {
			boolean header = (items.get(0) instanceof Card && "header".equals(((Card) items.get(0)).getServerType()));
			boolean hotq = (items.get(2) instanceof Card && "hotq".equals(((Card) items.get(2)).getServerType()));
			boolean mine = (items.get(3) instanceof Card && "card_manager".equals(((Card) items.get(3)).getServerType()));

			if (hotq && header && mine && recyclerView.parentUpdateListener != null) {
				recyclerView.parentUpdateListener.onCardsReady();
			}
		} else if (items != null && items.size() == 3) {
			boolean header = (items.get(0) instanceof Card && "header".equals(((Card) items.get(0)).getServerType()));
			boolean hotq = (items.get(1) instanceof Card && "hotq".equals(((Card) items.get(1)).getServerType()));
			boolean mine = (items.get(2) instanceof Card && "card_manager".equals(((Card) items.get(2)).getServerType()));

			// Three Card items, header, hotq and card_manager in that order, trigger onCardsReady;
			// the four-item case allows one extra item at index 1.
			if (hotq && header && mine && recyclerView.parentUpdateListener != null) {
				recyclerView.parentUpdateListener.onCardsReady();
			}
		}
	}

	private int getCardHash(int position) {
		// Returns -1 for positions past the end and for items of any other type.
		if (items != null && items.size() > position) {
			Object item = items.get(position);
			if (item instanceof Card)
				return ((Card) item).hashCode();

			if (item instanceof ICard)
				return ((ICard) item).hashCode();
			
			if (item instanceof ITempCard)
				return ((ITempCard) item).hashCode();
			if (item instanceof IOperationCard)
				return ((IOperationCard) item).hashCode();
			
			if (item instanceof LoadingCard)
				return ((LoadingCard) item).hashCode();

		}
		return -1;
	}

	private Object findCardByHash(int hash) {
		// Returns the first entry whose hash matches, so items with equal hashes all resolve to
		// the earliest of them.
		for (Object carddata : items) {
			if (carddata instanceof Card) {
				if (hash == ((Card) carddata).hashCode())
					return carddata;
			} else if (carddata instanceof ICard) {
				if (hash == ((ICard) carddata).hashCode())
					return carddata;
			} else if (carddata instanceof ITempCard) {
				if (hash == ((ITempCard) carddata).hashCode())
					return carddata;
			} else if (carddata instanceof IOperationCard) {
				if (hash == ((IOperationCard) carddata).hashCode())
					return carddata;
			} else if (carddata instanceof LoadingCard) {
				if (hash == ((LoadingCard) carddata).hashCode())
					return carddata;
			}
		}
		return null;
	}
}
