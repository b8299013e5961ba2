package com.vallerel.master;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void quotesLoad() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loadingLayout);
        idleUntil(() -> loading.getVisibility() == View.GONE);
        RecyclerView list = activity.findViewById(R.id.quotesRecyclerView);
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
