/*
 * Handles swipe-to-remove and long-press drag reordering of location rows, drawing only each row's
 * foreground card so the background layer shows underneath. Every ViewHolder passed in must be a
 * LocationViewHolder, since each callback casts it. Outcomes go to a
 * RecyclerItemTouchHelperListener: each step of a drag as onMover, the end of a drag as
 * onPerformingDragAndDrop, and a finished swipe as onSwiped with the row's adapter position.
 */
package com.bridelix.ustimeclock.services;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;
    /**
     * Holds the last action state seen. It starts at 0, ItemTouchHelper's idle state, and lets
     * onSelectedChanged detect when a drag ends.
     */
    private int previousActionState = 0;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }


    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Get RecyclerView item from the ViewHolder
        final View foregroundView = ((LocationViewHolder) viewHolder).viewForeground;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View foregroundView = ((LocationViewHolder) viewHolder).viewForeground;
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ((LocationViewHolder)viewHolder).viewBackground.setVisibility(View.INVISIBLE);
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // These flags replace the directions given to the constructor, since SimpleCallback reads
        // those only in the getMovementFlags overridden here.
        final int swipeFlags = ItemTouchHelper.START;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        //Get the view that we want to Move and Swipe.
        final View foregroundView = ((LocationViewHolder) viewHolder).viewForeground;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepting every target makes ItemTouchHelper call onMoved for each step; this class
        // changes no data itself.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // This test runs first: when a drag gives way to any new state, such as idle on release,
        // the listener is told once and the swipe branch is skipped for that call.
        if(previousActionState == ItemTouchHelper.ACTION_STATE_DRAG){
            listener.onPerformingDragAndDrop();
        }else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            ((LocationViewHolder) viewHolder).viewBackground.setVisibility(View.VISIBLE);
            final View foregroundView = ((LocationViewHolder) viewHolder).viewForeground;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
        previousActionState = actionState;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        listener.onMover(fromPos, toPos);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int move) {
        // getAdapterPosition can be RecyclerView.NO_POSITION if the row's position is not yet
        // known to the adapter.
        listener.onSwiped(viewHolder, move, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder,  int move, int position);
        void onMover(int fromPosition, int toPosition);

        void onPerformingDragAndDrop();
    }

}
