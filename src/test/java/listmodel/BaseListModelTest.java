/*
 * PagedModel serves pages with set row counts and records each page index it is asked for.
 * PagedViewModel hands that model to ListQueryViewModel. The first test pages forward until a
 * short page and then refreshes. It checks the rows shown and the exact page sequence. The second
 * test uses a model that never answers, showing that a pending load refuses the next one.
 */
package listmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListModelTest {

    /** A paged model whose pages hold the given numbers of rows. */
    static class PagedModel extends BaseListModel {
        final int[] pageSizes;
        final List<Integer> requestedPages = new ArrayList<>();

        PagedModel(int... pageSizes) {
            super(true);
            this.pageSizes = pageSizes;
        }

        @Override
        public void loadData() {
            // Recorded so the test can check the sequence 1, 2, 3, 1 at 369.
            requestedPages.add(getPageIndex());
            List<String> rows = new ArrayList<>();
            // Page indexes start at 1, so page n reads pageSizes[n - 1]. A fourth page would run
            // past the array.
            for (int i = 0; i < pageSizes[getPageIndex() - 1]; i++) {
                rows.add("p" + getPageIndex() + "-" + i);
            }
            // The mask 6 has bits 1 and 2 set, so both boolean arguments take their declared
            // defaults. The two false values passed here are not the ones that apply.
            setListResult$default(this, rows, false, false, 6, null);
        }
    }

    static class PagedViewModel extends ListQueryViewModel {
        final PagedModel model;

        PagedViewModel(PagedModel model) {
            this.model = model;
        }

        @Override
        public BaseListModel newModel() {
            return model;
        }
    }

    private static int shown(PagedViewModel viewModel) {
        // Runs what is queued on the main looper, so the list value includes the last load before
        // it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return viewModel.listLiveData.getValue().size();
    }

    @Test
    public void listViewModelPagesUntilAShortPageAndStartsOverOnRefresh() {
        // The pages hold 20, 20 and 5 rows. The shown totals then run 20, 40 and 45, and the third
        // page is the short one that ends paging.
        PagedModel model = new PagedModel(20, 20, 5);
        PagedViewModel viewModel = new PagedViewModel(model);
        assertTrue(viewModel.refresh(true));
        assertEquals(20, shown(viewModel));
        assertTrue(viewModel.canLoadMore());
        viewModel.refresh(false);
        assertEquals(40, shown(viewModel));
        viewModel.refresh(false);
        // A page shorter than the page size is the last one.
        assertEquals(45, shown(viewModel));
        assertFalse(viewModel.canLoadMore());
        // refresh(true) starts again from page 1, so the list drops back to that page's 20 rows.
        viewModel.refresh(true);
        assertEquals(20, shown(viewModel));
        assertEquals(List.of(1, 2, 3, 1), model.requestedPages);
    }

    @Test
    public void aLoadInFlightBlocksTheNextOne() {
        // loadData never sets a result, so the first load stays pending.
        BaseListModel model = new BaseListModel(true) {
            @Override
            public void loadData() {
                // the answer never comes
            }
        };
        assertTrue(model.refresh(true));
        // The pending load makes a second refresh return false, and canLoadMore stays false.
        assertFalse(model.refresh(true));
        assertFalse(model.canLoadMore());
    }
}
