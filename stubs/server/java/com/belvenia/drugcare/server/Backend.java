/*
 * Stand-in for the app's backend: answers every call of the app's Api from State with
 * {"code":0,"msg":...,"data":{...}}; a missing or unknown token gives code 100, a refusal code 1.
 * Exams: a sitting passes (result 1) when every question of its paper is answered right. Only a
 * passed platform paper (source 0) scores, 10 points per question, and only the user's first pass
 * on that drug. The certificate is earned once every drug with a platform paper has been passed.
 */
package com.belvenia.drugcare.server;

import com.belvenia.drugcare.server.State.Ask;
import com.belvenia.drugcare.server.State.Drug;
import com.belvenia.drugcare.server.State.Named;
import com.belvenia.drugcare.server.State.Paper;
import com.belvenia.drugcare.server.State.Place;
import com.belvenia.drugcare.server.State.Question;
import com.belvenia.drugcare.server.State.Record;
import com.belvenia.drugcare.server.State.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

class Backend {
    private static final String[] ROLES = {"普通用户", "医师", "药师"};
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Params, Object>> routes = new HashMap<>();

    /** The form fields and uploaded files of one call. */
    static class Params {
        final State s;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        Params(State s) {
            this.s = s;
        }

        String str(String key) {
            return fields.getOrDefault(key, "");
        }

        int num(String key) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                throw no("参数错误");
            }
        }

        int num(String key, int def) {
            return str(key).trim().isEmpty() ? def : num(key);
        }

        User user() {
            Integer id = s.tokens.get(str("token"));
            User u = id == null ? null : s.user(id);
            if (u == null) throw new Refusal(100, "登录已失效，请重新登录");
            return u;
        }
    }

    record Upload(String name, byte[] bytes) {
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refusal no(String msg) {
        return new Refusal(1, msg);
    }

    Backend() {
        routes.put("/app/province", p -> obj("baseData", places(p.s.provinces, "provinceId")));
        routes.put("/app/city", p -> obj("baseData", places(children(p.s.provinces, p.num("provinceId")), "cityId")));
        routes.put("/app/area", p -> {
            List<Place> cities = new ArrayList<>();
            for (Place pr : p.s.provinces) cities.addAll(pr.children);
            return obj("baseData", places(children(cities, p.num("cityId")), "areaId"));
        });
        routes.put("/app/info", p -> {
            String text = p.s.config.get(p.str("key"));
            if (text == null) throw no("内容不存在");
            return obj("baseData", obj("content", text));
        });
        routes.put("/app/lastVersion", p -> obj("baseData", p.s.version));
        routes.put("/app/ad", p -> obj("img", p.s.abs(p.s.ad.img), "link", p.s.ad.link, "direct", p.s.ad.direct,
                "show", p.s.ad.show, "time", p.s.ad.time));
        routes.put("/app/reg", this::register);
        routes.put("/app/login", this::login);
        routes.put("/app/logout", p -> {
            p.user();
            p.s.tokens.remove(p.str("token"));
            return obj();
        });
        routes.put("/user/info", p -> obj("baseData", user(p.s, p.user())));
        routes.put("/user/updateInfo", this::updateInfo);
        routes.put("/user/changePassword", p -> {
            User u = p.user();
            if (!u.password.equals(p.str("oldPassword"))) throw no("原密码错误");
            if (p.str("password").isEmpty()) throw no("请输入新密码");
            u.password = p.str("password");
            return obj();
        });
        routes.put("/user/delUser", p -> {
            User u = p.user();
            p.s.users.remove(u);
            p.s.tokens.values().removeIf(id -> id == u.id);
            p.s.questions.removeIf(a -> a.userId == u.id);
            p.s.records.removeIf(r -> r.userId == u.id);
            return obj();
        });
        routes.put("/medication/KewordsList", p -> {
            Set<String> words = new LinkedHashSet<>();
            for (Drug d : p.s.drugs) {
                words.add(d.title);
                words.addAll(d.keywords);
            }
            String q = p.str("title");
            return obj("baseData", words.stream().filter(w -> !q.isEmpty() && w.contains(q)).map(w -> obj("title", w))
                    .collect(Collectors.toList()));
        });
        routes.put("/medication/medicationList", this::drugs);
        routes.put("/medication/medicationListByUser", p -> {
            p.user();
            return drugs(p);
        });
        routes.put("/medication/medicationDetail", p -> {
            Drug d = drug(p);
            return obj("baseData", obj("id", d.id, "title", d.title, "categoryTitle", d.categoryTitle,
                    "generalTitle", d.generalTitle, "tips", d.tips, "taboo", d.taboo, "adverse", d.adverse,
                    "notice", d.notice, "mainIndications", d.mainIndications, "phyMechanism", d.phyMechanism,
                    "otherInfo", d.otherInfo, "imgUrls", urls(p.s, d.images)));
        });
        routes.put("/medication/checkExamSource", this::sources);
        routes.put("/medication/examList", this::examList);
        routes.put("/medication/commitAnswer", p -> {
            Record r = record(p, p.user());
            int qid = p.num("question"), answer = p.num("answer");
            if (p.s.paper(r.paperId).questions.stream().noneMatch(q -> q.id == qid)) throw no("试题不存在");
            if (answer < 1 || answer > 4) throw no("答案无效");
            r.answers.put(qid, answer);
            return obj();
        });
        routes.put("/medication/userExemRes", p -> {
            Record r = record(p, p.user());
            Paper pa = p.s.paper(r.paperId);
            int right = right(pa, r), total = pa.questions.size();
            return obj("baseData", obj("medicationTitle", p.s.drug(pa.medicationId).title, "createTime", r.createTime,
                    "sourceName", sourceName(p.s, pa.source, pa.sourceId), "result", right == total ? 1 : 0,
                    "answerCount", total, "rightCount", right, "wrongCount", total - right, "score", score(p.s, r)));
        });
        routes.put("/medication/userExemList", this::examHistory);
        routes.put("/medication/userExemAnswerList", p -> {
            Record r = record(p, p.user());
            Paper pa = p.s.paper(r.paperId);
            List<JsonObject> list = new ArrayList<>();
            for (Question q : pa.questions) {
                list.add(obj("examinationId", pa.id, "userExaminationId", r.id, "question", q.id, "title", q.title,
                        "answer1", q.answer1, "answer2", q.answer2, "answer3", q.answer3, "answer4", q.answer4,
                        "rightAnswer", q.answer, "answer", r.answers.getOrDefault(q.id, 0), "explation", q.explation));
            }
            return obj("baseData", list);
        });
        routes.put("/user/myScoreList", p -> {
            User u = p.user();
            List<JsonObject> list = new ArrayList<>();
            int total = 0;
            for (Record r : mine(p.s.records, u)) {
                int score = score(p.s, r);
                if (score == 0) continue;
                total += score;
                list.add(obj("medicationTitle", p.s.drug(p.s.paper(r.paperId).medicationId).title, "score", score,
                        "createTime", r.createTime));
            }
            return obj("totalScore", total, "baseData", page(list, p.num("page", 1), p.num("pageSize", 10)));
        });
        routes.put("/user/checkCertificate", p -> obj("baseData", certified(p.s, p.user()) == null ? 0 : 1));
        routes.put("/user/myCertificate", p -> {
            String at = certified(p.s, p.user());
            if (at == null) throw no("您还未获得通关证书");
            return obj("baseData", obj("imgUrl", p.s.abs(p.s.certificate), "createTime", at));
        });
        routes.put("/user/myAccessMedicationList", p -> {
            User u = p.user();
            boolean passed = p.num("access") == 1;
            List<JsonObject> list = new ArrayList<>();
            for (Drug d : p.s.drugs) {
                Paper pa = p.s.paper(d.id, 0, -1);
                if (pa != null && (firstPass(p.s, u, pa) != null) == passed) list.add(obj("id", d.id, "title", d.title));
            }
            return obj("baseData", page(list, p.num("page", 1), p.num("pageSize", 15)));
        });
        routes.put("/question/commitQuestion", p -> {
            User u = p.user();
            Ask a = new Ask();
            a.targetId = p.num("targetId");
            a.title = p.str("title");
            a.desc = p.str("desc");
            if (a.targetId != 1 && a.targetId != 2) throw no("请选择提问对象");
            if (a.title.trim().isEmpty()) throw no("标题不能为空");
            if (a.desc.trim().isEmpty()) throw no("描述信息不能为空");
            for (String url : p.str("imgUrls").split(",")) if (!url.trim().isEmpty()) a.imgUrls.add(url.trim());
            a.id = p.s.next();
            a.userId = u.id;
            a.createTime = now();
            p.s.questions.add(a);
            return obj();
        });
        routes.put("/question/questionList", p -> {
            int target = p.num("targetId");
            List<JsonObject> list = p.s.questions.stream().filter(a -> a.targetId == target)
                    .sorted(Comparator.comparingInt((Ask a) -> a.id).reversed()).map(a -> ask(p.s, a)).collect(Collectors.toList());
            return obj("baseData", page(list, p.num("page", 1), p.num("pageSize", 10)));
        });
        routes.put("/question/questionDetail", p -> {
            Ask a = p.s.ask(p.num("questionId"));
            if (a == null) throw no("问题不存在");
            User au = p.s.user(a.userId);
            JsonObject o = ask(p.s, a);
            o.addProperty("userPortrait", au == null ? "" : p.s.abs(au.portrait));
            o.addProperty("answer", a.answer);
            o.addProperty("questionImgUrls", urls(p.s, a.imgUrls));
            o.addProperty("answerImgUrls", urls(p.s, a.answerImgUrls));
            return obj("baseData", o);
        });
        routes.put("/user/myQuestionList", p -> {
            User u = p.user();
            int status = p.num("replyStatus");
            List<Ask> mine = p.s.questions.stream().filter(a -> a.userId == u.id)
                    .sorted(Comparator.comparingInt((Ask a) -> a.id).reversed()).collect(Collectors.toList());
            if (status == 0) return obj("p_count", mine.size());
            List<JsonObject> list = mine.stream().filter(a -> (a.answer != null ? 1 : -1) == status)
                    .map(a -> ask(p.s, a)).collect(Collectors.toList());
            return obj("baseData", page(list, p.num("page", 1), p.num("pageSize", 10)));
        });
        routes.put("/user/delQuestion", p -> {
            User u = p.user();
            Ask a = p.s.ask(p.num("questionId"));
            if (a == null) throw no("问题不存在");
            if (a.userId != u.id) throw no("只能删除自己的提问");
            p.s.questions.remove(a);
            return obj();
        });
        routes.put("/upload/picture", p -> {
            Upload f = p.files.get("pic");
            if (f == null || f.bytes().length == 0) throw no("请选择图片");
            String name = f.name() == null ? "" : f.name().toLowerCase();
            String path = "/files/upload-" + p.s.next() + (name.endsWith(".png") ? ".png" : ".jpg");
            p.s.files.put(path, f.bytes());
            return obj("baseData", List.of(p.s.abs(path)));
        });
    }

    /** The JSON reply of a call, or null when no call has this path. */
    String call(String path, Params p) {
        Function<Params, Object> route = routes.get(path);
        if (route == null) return null;
        JsonObject out = new JsonObject();
        try {
            Object data = route.apply(p);
            out.addProperty("code", 0);
            out.addProperty("msg", "操作成功");
            out.add("data", gson.toJsonTree(data));
        } catch (Refusal e) {
            out.addProperty("code", e.code);
            out.addProperty("msg", e.getMessage());
        }
        return gson.toJson(out);
    }

    private Object register(Params p) {
        String name = p.str("userName").trim(), password = p.str("password");
        if (name.isEmpty() || password.isEmpty()) throw no("请输入用户名和密码");
        for (User o : p.s.users) if (o.userName.equals(name)) throw no("该用户名已被注册");
        User u = new User();
        u.id = p.s.next();
        u.userName = name;
        u.nick = name;
        u.password = password;
        setRoleAndPlace(p, u);
        p.s.users.add(u);
        return obj("baseData", user(p.s, u));
    }

    private Object login(Params p) {
        for (User u : p.s.users) {
            if (u.userName.equals(p.str("userName").trim()) && u.password.equals(p.str("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                p.s.tokens.put(token, u.id);
                return obj("baseData", user(p.s, u), "token", token);
            }
        }
        throw no("用户名或密码错误");
    }

    private Object updateInfo(Params p) {
        User u = p.user();
        setRoleAndPlace(p, u);
        u.nick = p.str("nick");
        u.name = p.str("name");
        u.mobile = p.str("mobile");
        if (p.fields.containsKey("portrait")) u.portrait = p.str("portrait");
        return obj("baseData", user(p.s, u));
    }

    private void setRoleAndPlace(Params p, User u) {
        int role = p.num("roleType"), province = p.num("provinceId"), city = p.num("cityId"), area = p.num("areaId");
        if (role < 0 || role >= ROLES.length) throw no("身份信息有误");
        if (place(p.s, province, city, area)[2] == null) throw no("所在地区有误");
        u.roleType = role;
        u.provinceId = province;
        u.cityId = city;
        u.areaId = area;
    }

    private static Place[] place(State s, int province, int city, int area) {
        Place pr = State.place(s.provinces, province);
        Place ci = pr == null ? null : State.place(pr.children, city);
        return new Place[]{pr, ci, ci == null ? null : State.place(ci.children, area)};
    }

    private JsonObject user(State s, User u) {
        Place[] at = place(s, u.provinceId, u.cityId, u.areaId);
        return obj("id", u.id, "userName", u.userName, "nick", u.nick, "name", u.name, "mobile", u.mobile,
                "portrait", s.abs(u.portrait), "roleType", u.roleType, "roleName", ROLES[u.roleType],
                "provinceId", u.provinceId, "cityId", u.cityId, "areaId", u.areaId,
                "province", at[0] == null ? "" : at[0].title, "city", at[1] == null ? "" : at[1].title,
                "area", at[2] == null ? "" : at[2].title);
    }

    private static List<Place> children(List<Place> list, int id) {
        Place p = State.place(list, id);
        return p == null ? List.of() : p.children;
    }

    private List<JsonObject> places(List<Place> list, String idName) {
        return list.stream().map(p -> obj(idName, p.id, "title", p.title)).collect(Collectors.toList());
    }

    private static Drug drug(Params p) {
        Drug d = p.s.drug(p.num("medicationId"));
        if (d == null) throw no("药品不存在");
        return d;
    }

    private Object drugs(Params p) {
        String q = p.str("title").trim();
        List<JsonObject> list = new ArrayList<>();
        for (Drug d : p.s.drugs) {
            if (d.title.contains(q) || d.keywords.stream().anyMatch(k -> k.contains(q))) {
                list.add(obj("id", d.id, "title", d.title, "mainImg", d.images.isEmpty() ? "" : p.s.abs(d.images.get(0))));
            }
        }
        return obj("baseData", page(list, p.num("page", 1), p.num("pageSize", 10)));
    }

    /** Source types with questions on the drug; every company may be picked, the manufacturer is the drug's. */
    private Object sources(Params p) {
        p.user();
        Drug d = drug(p);
        Set<Integer> types = new TreeSet<>();
        Named maker = null;
        for (Paper pa : p.s.exams) {
            if (pa.medicationId != d.id || pa.questions.isEmpty()) continue;
            types.add(pa.source);
            if (pa.source == 2) maker = State.named(p.s.manufacturers, pa.sourceId);
        }
        List<JsonObject> companies = p.s.companies.stream().map(c -> obj("companyId", c.id, "company", c.name))
                .collect(Collectors.toList());
        return obj("baseData", types, "companyList", companies, "manufacturer", maker);
    }

    /** Opens a sitting of the drug's paper for the source and hands out its questions. */
    private Object examList(Params p) {
        User u = p.user();
        Drug d = drug(p);
        int source = p.num("source");
        Paper pa = p.s.paper(d.id, source, p.num("sourceId", -1));
        if (pa == null || pa.questions.isEmpty()) return obj("examinationId", 0, "userExaminationId", 0, "baseData", List.of());
        Record r = new Record();
        r.id = p.s.next();
        r.userId = u.id;
        r.paperId = pa.id;
        r.createTime = now();
        p.s.records.add(r);
        List<JsonObject> list = new ArrayList<>();
        for (Question q : pa.questions) {
            list.add(obj("id", q.id, "examinationId", pa.id, "title", q.title, "question", q.id, "answer1", q.answer1,
                    "answer2", q.answer2, "answer3", q.answer3, "answer4", q.answer4, "answer", q.answer,
                    "explation", q.explation, "status", 1));
        }
        return obj("examinationId", pa.id, "userExaminationId", r.id, "baseData", list);
    }

    /** The user's answered sittings of a drug's paper for a source, newest first. */
    private Object examHistory(Params p) {
        User u = p.user();
        Drug d = drug(p);
        int source = p.num("source"), sourceId = p.num("sourceId", -1);
        Paper pa = p.s.paper(d.id, source, sourceId);
        List<JsonObject> list = new ArrayList<>();
        for (Record r : mine(p.s.records, u)) {
            if (pa == null || r.paperId != pa.id || r.answers.isEmpty()) continue;
            int right = right(pa, r), total = pa.questions.size();
            list.add(obj("id", r.id, "createTime", r.createTime, "answerCount", total, "rightCount", right,
                    "wrongCount", total - right));
        }
        return obj("medicationTitle", d.title, "sourceName", sourceName(p.s, source, sourceId),
                "baseData", page(list, p.num("page", 1), p.num("pageSize", 10)));
    }

    private static Record record(Params p, User u) {
        for (Record r : p.s.records) if (r.id == p.num("userExaminationId") && r.userId == u.id) return r;
        throw no("考试记录不存在");
    }

    private static List<Record> mine(List<Record> records, User u) {
        return records.stream().filter(r -> r.userId == u.id).sorted(Comparator.comparingInt((Record r) -> r.id).reversed())
                .collect(Collectors.toList());
    }

    private static int right(Paper pa, Record r) {
        return (int) pa.questions.stream().filter(q -> r.answers.getOrDefault(q.id, 0) == q.answer).count();
    }

    private static boolean passed(State s, Record r) {
        Paper pa = s.paper(r.paperId);
        return right(pa, r) == pa.questions.size();
    }

    /** The user's first passed sitting of a paper, or null. */
    private static Record firstPass(State s, User u, Paper pa) {
        for (Record r : s.records) if (r.userId == u.id && r.paperId == pa.id && passed(s, r)) return r;
        return null;
    }

    private static int score(State s, Record r) {
        Paper pa = s.paper(r.paperId);
        if (pa.source != 0 || firstPass(s, s.user(r.userId), pa) != r) return 0;
        return 10 * pa.questions.size();
    }

    /** When the last platform paper was first passed, or null while one is still pending. */
    private static String certified(State s, User u) {
        String at = null;
        for (Paper pa : s.exams) {
            if (pa.source != 0) continue;
            Record r = firstPass(s, u, pa);
            if (r == null) return null;
            if (at == null || r.createTime.compareTo(at) > 0) at = r.createTime;
        }
        return at;
    }

    private static String sourceName(State s, int source, int sourceId) {
        Named n = State.named(source == 1 ? s.companies : s.manufacturers, sourceId);
        return source == 0 ? "软件平台" : n == null ? "" : n.name;
    }

    private JsonObject ask(State s, Ask a) {
        User au = s.user(a.userId);
        return obj("id", a.id, "userId", a.userId, "userName", au == null ? "" : au.nick.isEmpty() ? au.userName : au.nick,
                "title", a.title, "desc", a.desc, "createTime", a.createTime, "replyStatus", a.answer != null ? 1 : -1,
                "targetId", a.targetId);
    }

    private static String urls(State s, List<String> paths) {
        return paths.stream().map(s::abs).collect(Collectors.joining(","));
    }

    private JsonObject page(List<?> all, int page, int size) {
        page = Math.max(1, page);
        size = Math.max(1, size);
        int total = all.size(), pages = Math.max(1, (total + size - 1) / size);
        List<?> part = all.subList(Math.min(total, (page - 1) * size), Math.min(total, page * size));
        return obj("pageNumber", page, "pageSize", size, "totalPage", pages, "totalRow", total,
                "firstPage", page == 1, "lastPage", page >= pages, "list", part);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }
}
