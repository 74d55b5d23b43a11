/*
 * Hands out one shared, process-wide instance of each API module through static accessors. The
 * registry and each module are created on first request with double-checked locking. The first
 * call to, say, accountApi() therefore builds the registry and one AccountApi, and every later
 * call from any thread returns those same objects. Requesting one module never creates another,
 * and a module that is never asked for is never constructed.
 */
package com.selvivex.ktv.api;

/**
 * Lazily created, shared instances of the api modules.
 */
public class ApiServices {

    /**
     * volatile is what makes the double-checked locking correct: without it, another thread could
     * see a non-null reference before the constructor's writes are visible.
     */
    private volatile static ApiServices instance;

    /**
     * The outer check skips the class lock once the instance exists; the inner check, inside the
     * lock, stops two threads that both saw null from creating two registries.
     */
    private static ApiServices getInstance() {
        if (instance == null) {
            synchronized (ApiServices.class) {
                if (instance == null) {
                    instance = new ApiServices();
                }
            }
        }
        return instance;
    }

    /**
     * volatile for the same reason as instance; each module field starts null and, because it is
     * re-checked under the lock, is assigned at most once.
     */
    private volatile AccountApi accountApi;

    /**
     * Locks on the registry object, not the class, so module creation never contends with
     * getInstance; all module getters share this one monitor, so creating different modules at the
     * same moment is serialized.
     */
    private AccountApi getAccountApi() {
        if (accountApi == null) {
            synchronized (this) {
                if (accountApi == null) {
                    // Constructing the first module also initializes BaseApi, whose static baseUrl
                    // and cdnUrl are read from ServiceLocator at that moment, so the first
                    // accessor call must come after the server URLs are available.
                    accountApi = new AccountApi();
                }
            }
        }
        return accountApi;
    }

    /**
     * Public entry point: callers never see the registry, only the module, and receive the
     * identical AccountApi on every call.
     */
    public static AccountApi accountApi() {
        return getInstance().getAccountApi();
    }

    private volatile CompetitionApi competitionApi;

    private CompetitionApi getCompetitionApi() {
        if (competitionApi == null) {
            synchronized (this) {
                if (competitionApi == null) {
                    competitionApi = new CompetitionApi();
                }
            }
        }
        return competitionApi;
    }

    public static CompetitionApi competitionApi() {
        return getInstance().getCompetitionApi();
    }

    private volatile LiveApi liveApi;

    private LiveApi getLiveApi() {
        if (liveApi == null) {
            synchronized (this) {
                if (liveApi == null) {
                    liveApi = new LiveApi();
                }
            }
        }
        return liveApi;
    }

    public static LiveApi liveApi() {
        return getInstance().getLiveApi();
    }

    private volatile PayApi payApi;

    private PayApi getPayApi() {
        if (payApi == null) {
            synchronized (this) {
                if (payApi == null) {
                    payApi = new PayApi();
                }
            }
        }
        return payApi;
    }

    public static PayApi payApi() {
        return getInstance().getPayApi();
    }

    private volatile SongApi songApi;

    private SongApi getSongApi() {
        if (songApi == null) {
            synchronized (this) {
                if (songApi == null) {
                    songApi = new SongApi();
                }
            }
        }
        return songApi;
    }

    public static SongApi songApi() {
        return getInstance().getSongApi();
    }


    private volatile SysApi sysApi;

    private SysApi getSysApi() {
        if (sysApi == null) {
            synchronized (this) {
                if (sysApi == null) {
                    sysApi = new SysApi();
                }
            }
        }
        return sysApi;
    }

    public static SysApi sysApi() {
        return getInstance().getSysApi();
    }


    private volatile UserInfoApi userInfoApi;

    private UserInfoApi getUserInfoApi() {
        if (userInfoApi == null) {
            synchronized (this) {
                if (userInfoApi == null) {
                    userInfoApi = new UserInfoApi();
                }
            }
        }
        return userInfoApi;
    }

    public static UserInfoApi userInfoApi() {
        return getInstance().getUserInfoApi();
    }

    private volatile GiftApi giftApi;

    private GiftApi getGiftApi() {
        if (giftApi == null) {
            synchronized (this) {
                if (giftApi == null) {
                    giftApi = new GiftApi();
                }
            }
        }
        return giftApi;
    }

    public static GiftApi giftApi() {
        return getInstance().getGiftApi();
    }

    private volatile WorkApi workApi;

    private WorkApi getWorkApi() {
        if (workApi == null) {
            synchronized (this) {
                if (workApi == null) {
                    workApi = new WorkApi();
                }
            }
        }
        return workApi;
    }

    public static WorkApi workApi() {
        return getInstance().getWorkApi();
    }

    private volatile UserRelationApi userRelationApi;

    private UserRelationApi getUserRelationApi() {
        if (userRelationApi == null) {
            synchronized (this) {
                if (userRelationApi == null) {
                    userRelationApi = new UserRelationApi();
                }
            }
        }
        return userRelationApi;
    }

    public static UserRelationApi userRelationApi() {
        return getInstance().getUserRelationApi();
    }

    private volatile FeedApi feedApi;

    private FeedApi getFeedApi() {
        if (feedApi == null) {
            synchronized (this) {
                if (feedApi == null) {
                    feedApi = new FeedApi();
                }
            }
        }
        return feedApi;
    }

    public static FeedApi feedApi() {
        return getInstance().getFeedApi();
    }

    private volatile CommentApi commentApi;

    private CommentApi getCommentApi() {
        if (commentApi == null) {
            synchronized (this) {
                if (commentApi == null) {
                    commentApi = new CommentApi();
                }
            }
        }
        return commentApi;
    }

    public static CommentApi commentApi() {
        return getInstance().getCommentApi();
    }

    private volatile PhotoApi photoApi;

    private PhotoApi getPhotoApi() {
        if (photoApi == null) {
            synchronized (this) {
                if (photoApi == null) {
                    photoApi = new PhotoApi();
                }
            }
        }
        return photoApi;
    }

    public static PhotoApi photoApi() {
        return getInstance().getPhotoApi();
    }

    private volatile PartyRoomApi partyRoomApi;

    private PartyRoomApi getPartyRoomApi() {
        if (partyRoomApi == null) {
            synchronized (this) {
                if (partyRoomApi == null) {
                    partyRoomApi = new PartyRoomApi();
                }
            }
        }
        return partyRoomApi;
    }

    public static PartyRoomApi partyRoomApi() {
        return getInstance().getPartyRoomApi();
    }

    private volatile SaleApi saleApi;

    private SaleApi getSaleApi() {
        if (saleApi == null) {
            synchronized (this) {
                if (saleApi == null) {
                    saleApi = new SaleApi();
                }
            }
        }
        return saleApi;
    }

    public static SaleApi saleApi() {
        return getInstance().getSaleApi();
    }

    private volatile LinkMicApi linkMicApi;

    private LinkMicApi getLinkMicApi() {
        if (linkMicApi == null) {
            synchronized (this) {
                if (linkMicApi == null) {
                    linkMicApi = new LinkMicApi();
                }
            }
        }
        return linkMicApi;
    }

    public static LinkMicApi linkMicApi() {
        return getInstance().getLinkMicApi();
    }
}
