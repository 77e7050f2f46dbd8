/*
 * Exercises two database access objects. Translation history is inserted, paged and deleted, and
 * OCR lines are stored and read back per picture and language pair.
 */
package com.nordavik.translator.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nordavik.translator.model.PhotoResultCTO;
import com.nordavik.translator.model.TransLateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyPagesAreFifteenRowsOldestAbove() {
        TransDao dao = new TransDao(context);
        // The table is emptied first for known paging. Ids need not restart at one, so the first
        // id is recorded.
        dao.deleteTableData();
        int first = 0;
        for (int i = 1; i <= 20; i++) {
            TransLateModel model = new TransLateModel();
            model.setContent("c" + i);
            model.setLeft(i % 2 == 0);
            int id = dao.insert(model);
            first = i == 1 ? id : first;
            // Each insert returns the next id in sequence and also stores it as a string in the
            // model's transId.
            assertEquals(first + i - 1, id);
            assertEquals("" + id, model.getTransId());
        }
        // Offset 0 gives the newest fifteen rows, oldest first: of c1 to c20, that is c6 up to
        // c20.
        List<TransLateModel> newest = dao.queryMsg("1", 0);
        assertEquals(15, newest.size());
        assertEquals("c6", newest.get(0).getContent());
        assertEquals("c20", newest.get(14).getContent());
        // Row 20 was stored with left true, since 20 is even.
        assertEquals(true, newest.get(14).isLeft());
        // Offset 15 gives the remaining five rows, from c1 to c5.
        List<TransLateModel> older = dao.queryMsg("1", 15);
        assertEquals(5, older.size());
        assertEquals("c1", older.get(0).getContent());

        dao.deleteAllMsg("1");
        assertEquals(0, dao.queryMsg("1", 0).size());
    }

    @Test
    public void ocrLinesComeBackInLineOrderForTheirPictureOnly() {
        ImageOcrDao dao = new ImageOcrDao(context);
        dao.deleteTableData();
        // The lines are inserted out of order, so the ascending order read back comes from the
        // query and not from the order of insertion.
        int[] order = {2, 0, 1};
        for (int index : order) {
            dao.insert(line("a.jpg", index));
        }
        dao.insert(line("b.jpg", 0));
        List<PhotoResultCTO> lines = dao.queryList("eng-USA", "cmn-CHN", "a.jpg");
        assertEquals(3, lines.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, lines.get(i).getIndex());
            assertEquals("line" + i, lines.get(i).getFromText());
        }
        // The same picture with the two languages swapped matches nothing.
        assertEquals(0, dao.queryList("cmn-CHN", "eng-USA", "a.jpg").size());
    }

    private static PhotoResultCTO line(String path, int index) {
        PhotoResultCTO cto = new PhotoResultCTO();
        cto.setFromCode("eng-USA");
        cto.setToCode("cmn-CHN");
        cto.setFromText("line" + index);
        cto.setToText("行" + index);
        cto.setPath(path);
        cto.setBoundingBox("0,0,10,10");
        cto.setIndex(index);
        return cto;
    }
}
