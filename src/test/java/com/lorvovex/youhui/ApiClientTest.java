package com.lorvovex.youhui;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.api.ApiClient;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.UserInfo;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * ApiClient against the backend stand-in: replies parsed into the screens' models, the server's
 * error codes, and paging.
 */
public class ApiClientTest extends BackendTest {
    private Object data;
    private String errorStatus;
    private String errorMessage;

    private ApiClient client(Type type) {
        data = null;
        errorStatus = null;
        ApiClient client = new ApiClient();
        client.setType(type);
        client.setCallback(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                data = type == null ? result : ((ApiResponse) result).getData();
            }

            @Override
            public void onError(String status, Throwable error) {
                errorStatus = status;
                errorMessage = error.getMessage();
            }
        });
        return client;
    }

    @Test
    public void wrongPasswordAndMissingTokenComeBackAsTheServersErrors() throws Exception {
        client(null).login("13800000000", "wrong");
        Backend.settle();
        assertNull(data);
        assertEquals("password_error", errorStatus);
        assertEquals("密码错误", errorMessage);

        client(new TypeToken<ApiResponse<UserInfo>>() {
        }.getType()).getUserIndex("");
        Backend.settle();
        assertEquals("token_invalid", errorStatus);
    }

    @Test
    public void pagesFollowOneAnotherAndEnd() throws Exception {
        Type type = new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType();
        ArrayList<String> seen = new ArrayList<>();
        int[] sizes = new int[3];
        for (int page = 1; page <= 3; page++) {
            client(type).getItemList("0", String.valueOf(page), "");
            Backend.settle();
            ArrayList<Goods> goods = (ArrayList<Goods>) data;
            sizes[page - 1] = goods.size();
            for (Goods item : goods) {
                assertNotEquals(true, seen.contains(item.getNum_iid()));
                seen.add(item.getNum_iid());
            }
        }
        assertEquals(20, sizes[0]);
        assertEquals(20, sizes[1]);
        assertEquals(8, sizes[2]);
    }
}
