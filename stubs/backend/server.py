#!/usr/bin/env python3
# Stand-in for the app's backend (api.operator.example, salesman.example, backend.example,
# www.operator-portal.example). Serves every endpoint the app calls from data.json, which is loaded
# at start and changed in memory only. Python 3.11 standard library; openssl and keytool make the
# certificate and the JVM truststore.
#
#   python3 server.py [--state DIR] [--port-http 80] [--port-https 443] [--newer-version]
#
# Writes cert.pem, key.pem, truststore.p12 (password changeit), server.pid and files/ into the state
# dir, then prints "ready". Stop it with: kill $(cat <state>/server.pid)
import argparse
import email
import html
import json
import os
import signal
import ssl
import struct
import subprocess
import threading
import zlib
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES_URL = "http://backend.example/files/"
APK_URL = "http://api.operator.example/files/"
PORTAL = "http://www.operator-portal.example"
TODAY = date.today()
LOCK = threading.Lock()
D = {}          # data.json
STATE = ""      # state dir
FEEDBACKS = []  # received feedback

class ApiError(Exception):
    def __init__(self, code, error):
        super().__init__(error)
        self.code, self.error = code, error


# ---------------------------------------------------------------- helpers

def money(v):
    return "%.2f" % v

def day(off):
    return TODAY + timedelta(days=off)

def month_of(d):
    return d.strftime("%Y-%m")

def months(n=3):
    """The last n months, newest first, as YYYY-MM."""
    out, y, m = [], TODAY.year, TODAY.month
    for _ in range(n):
        out.append("%04d-%02d" % (y, m))
        y, m = (y - 1, 12) if m == 1 else (y, m - 1)
    return out

def month_label(m):
    y, mm = m.split("-")
    return "%s年%d月" % (y, int(mm))

def find(rows, key, value, error):
    for r in rows:
        if str(r[key]) == str(value):
            return r
    raise ApiError(404, error)

def number(v, error):
    """An int parameter; "" and "0" give 0."""
    try:
        return int(v or 0)
    except ValueError:
        raise ApiError(400, error)

def need(p, key, error):
    v = p.get(key, "").strip()
    if not v:
        raise ApiError(400, error)
    return v

def file_url(name):
    return FILES_URL + name if name else ""

def clerk_of(p):
    return find(D["clerks"], "clerk_id", p.get("clerk_id", ""), "用户不存在，请重新登录")

def is_manager(c):
    return c["authority"] == "24"

def manager_only(c):
    if not is_manager(c):
        raise ApiError(403, "没有权限")

def city(cid):
    return find(D["cities"], "id", cid, "城市不存在")

def brand(bid):
    return find(D["brands"], "id", bid, "品牌不存在")

def product(pid):
    return find(D["products"], "pid", pid, "商品不存在")

def shop(sid):
    return find(D["shops"], "shop_id", sid, "商户不存在")

def county_name(s):
    for cc in city(s["city_id"])["counties"]:
        if cc["id"] == s["county_id"]:
            return cc["name"]
    return ""

def own_shop(c, sid):
    s = shop(sid)
    if s["clerk_id"] != c["clerk_id"] and not is_manager(c):
        raise ApiError(404, "商户不存在")
    return s

def own_restaurant(c, rid):
    r = find(D["restaurants"], "id", rid, "门店不存在")
    own_shop(c, r["shop_id"])
    return r

def apply_of(s):
    for a in D["shopapplies"]:
        if a["shop_id"] == s["shop_id"]:
            return a
    return None

def opened(s):
    a = apply_of(s)
    return a is not None and a["status"] == 1

def citycountrys(city_ids):
    return [{"id": ct["id"], "name": ct["name"], "country": ct["counties"]}
            for ct in D["cities"] if ct["id"] in city_ids]


# ---------------------------------------------------------------- orders

def order_view(o):
    """Everything the screens read about one order, computed from its rows."""
    s = shop(o["shop_id"])
    d = day(o["day"])
    lines = [(product(x["pid"]), x["amount"]) for x in o["products"]]
    productmoney = sum(p["price"] * a for p, a in lines)
    bids = sorted({p["brand_id"] for p, _ in lines})
    delivermoney = sum(brand(b)["delivermoney"] for b in bids)
    summoney = productmoney + delivermoney - o["discountmoney"]
    return {"o": o, "shop": s, "date": d, "lines": lines, "brand_ids": bids,
            "order_id": str(o["id"]), "ordernumber": "DD%s%d" % (d.strftime("%Y%m%d"), o["id"]),
            "created": "%s %s" % (d, o["time"]), "delivertime": "%s %s" % (d, o["deliver"]),
            "status": o["status"], "status_label": D["order_status"][str(o["status"])],
            "productmoney": productmoney, "delivermoney": delivermoney, "summoney": summoney,
            "salesman_money": productmoney * D["commission"]["rate"]}

def orders_for(c, everyone=False):
    """The clerk's orders (every order in the clerk's cities for everyone=True), newest first."""
    out = []
    for o in D["orders"]:
        s = shop(o["shop_id"])
        if s["clerk_id"] == c["clerk_id"] or (everyone and s["city_id"] in c["city_ids"]):
            out.append(order_view(o))
    out.sort(key=lambda v: (v["date"], v["o"]["time"]), reverse=True)
    return out

def own_order(c, oid):
    o = find(D["orders"], "id", oid, "订单不存在")
    if shop(o["shop_id"])["clerk_id"] != c["clerk_id"] and not is_manager(c):
        raise ApiError(404, "订单不存在")
    return order_view(o)

def counted(v):
    """Orders that count as sales: approved, delivered or finished."""
    return v["status"] in (20, 50, 60)

def brand_money(v, bid):
    """Product money and units of one brand ("0" = all) in an order."""
    ls = [(p, a) for p, a in v["lines"] if bid in ("0", "", str(p["brand_id"]))]
    return sum(p["price"] * a for p, a in ls), sum(a for _, a in ls)

def list_item(v):
    return {"order_id": v["order_id"], "shop_name": v["shop"]["name"], "ordernumber": v["ordernumber"],
            "delivertime": v["delivertime"], "money": money(v["summoney"]), "status": v["status"]}

def groups(views):
    """OrderListBean groups: all orders, then one group per status."""
    out = [{"title": "全部订单(%d)" % len(views), "orders": [list_item(v) for v in views]}]
    for st in sorted({v["status"] for v in views}):
        vs = [v for v in views if v["status"] == st]
        out.append({"title": "%s(%d)" % (D["order_status"][str(st)], len(vs)),
                    "orders": [list_item(v) for v in vs]})
    return out


# ---------------------------------------------------------------- account and app

def login(p, f):
    account, password = p.get("account", "").strip(), p.get("password", "")
    if not account or not password:
        raise ApiError(400, "请输入账号和密码")
    for c in D["clerks"]:
        if c["account"] == account and c["password"] == password:
            return {"clerk_id": c["clerk_id"], "authority": c["authority"]}
    raise ApiError(400, "账号或密码错误")

def updateinfo(p, f):
    c = clerk_of(p)
    if "password" in p:
        c["password"] = need(p, "password", "密码不能为空")
        return {"message": "密码修改成功"}
    if "mobile" in p:
        c["mobile"] = need(p, "mobile", "手机号不能为空")
        return {"message": "手机号修改成功"}
    raise ApiError(400, "没有要修改的内容")

def appupdate(p, f):
    try:
        code = int(p.get("app_version_code", ""))
    except ValueError:
        raise ApiError(400, "版本号错误")
    cid = p.get("clerk_id", "")
    authority = next((c["authority"] for c in D["clerks"] if str(c["clerk_id"]) == cid), "")
    newest = max((v for v in D["app_versions"] if v["released"]), key=lambda v: v["version_code"])
    if newest["version_code"] <= code:
        return {"authority": authority, "update": "0", "update_mark": "", "update_is_mandatory": "0",
                "downloadUrl": ""}
    return {"authority": authority, "update": "1", "update_is_mandatory": newest["mandatory"],
            "update_mark": "发现新版本 %s\n%s" % (newest["version_name"], newest["mark"]),
            "downloadUrl": APK_URL + apk_name(newest)}

def apk_name(v):
    return "operator-%s.apk" % v["version_name"]

def appfeedback(p, f):
    c = clerk_of(p)
    content = need(p, "content", "请输入问题描述")
    if p.get("type") not in ("1", "2"):
        raise ApiError(400, "请选择反馈类型")
    FEEDBACKS.append({"clerk_id": c["clerk_id"], "type": p["type"], "content": content,
                      "linknumber": p.get("linknumber", "").strip(), "app_version": p.get("app_version", ""),
                      "mobile_info": p.get("mobile_info", ""), "time": datetime.now().isoformat(" ", "seconds")})
    return {"message": "提交成功，感谢您的反馈（第%d条）" % len(FEEDBACKS)}

def tier(staplefood):
    tiers = D["commission"]["tiers"]
    cur = max((t for t in tiers if t["min"] <= staplefood), key=lambda t: t["min"])
    nxt = min((t for t in tiers if t["min"] > staplefood), key=lambda t: t["min"], default=None)
    return cur, nxt

def city_commission(c, cid):
    """A clerk's commission figures in one city for the current month."""
    this = month_of(TODAY)
    vs = [v for v in orders_for(c) if v["shop"]["city_id"] == cid and counted(v) and month_of(v["date"]) == this]
    staplefood = sum(v["productmoney"] for v in vs)
    cur, nxt = tier(staplefood)
    shops = [s for s in D["shops"] if s["clerk_id"] == c["clerk_id"] and s["city_id"] == cid]
    applying = [s for s in shops if apply_of(s) and apply_of(s)["status"] in (0, 2)]
    return {"city_id": str(cid), "city_name": city(cid)["name"],
            "shop_numed": str(sum(1 for s in shops if opened(s))), "shop_numing": str(len(applying)),
            "staplefood": money(staplefood), "coefficiented": cur["coef"],
            "salesmanfee": money(staplefood * D["commission"]["rate"] * float(cur["coef"])),
            "coefficienting": cur["coef"], "coefficientnext": nxt["coef"] if nxt else "0",
            "staplefoodnext": money(nxt["min"] - staplefood) if nxt else "0.00"}

def home(p, f):
    c = clerk_of(p)
    return {"avatar": file_url(c["avatar"]), "name": c["name"], "mobile": c["mobile"],
            "show_sale_data": c["show_sale_data"], "city_info": [city_commission(c, i) for i in c["city_ids"]]}

def filters(c, p):
    """city/brand/month filter lists and the chosen values ("0" = all)."""
    ms = months()
    cid, bid, m = p.get("city_id") or "0", p.get("brand_id") or "0", p.get("month") or ms[0]
    return cid, bid, m, {
        "city_id": cid, "brand_id": bid, "month": m, "months": ms,
        "citys": [{"id": "0", "name": "全部城市"}] + [{"id": str(i), "name": city(i)["name"]} for i in c["city_ids"]],
        "brands": [{"id": "0", "name": "全部品牌"}] + [{"id": str(b["id"]), "name": b["name"]} for b in D["brands"]]}

def filtered_orders(c, cid, bid, m):
    return [v for v in orders_for(c) if counted(v) and month_of(v["date"]) == m
            and cid in ("0", str(v["shop"]["city_id"])) and brand_money(v, bid)[1] > 0]

def shoporderdetail(p, f):
    c = clerk_of(p)
    cid, bid, m, out = filters(c, p)
    rows = {}
    for v in filtered_orders(c, cid, bid, m):
        for b in v["brand_ids"]:
            if bid in ("0", str(b)):
                r = rows.setdefault((v["shop"]["shop_id"], b), [0, 0.0])
                r[0] += 1
                r[1] += brand_money(v, str(b))[0]
    sells = [{"brand_name": brand(b)["name"], "shop_name": shop(s)["name"], "nums": str(n), "food_money": money(mo)}
             for (s, b), (n, mo) in sorted(rows.items())]
    vs = filtered_orders(c, cid, bid, m)
    out.update(sells=sells, total_shopnum=str(len({s for s, _ in rows})), total_ordernum=str(len(vs)),
               total_money=money(sum(brand_money(v, bid)[0] for v in vs)))
    return out

def foodmoneydetail(p, f):
    c = clerk_of(p)
    cid, bid, m, out = filters(c, p)
    rate = D["commission"]["rate"]
    vs = [v for v in filtered_orders(c, cid, bid, m) if v["status"] == 60]
    orders = [{"ordernumber": v["ordernumber"], "checkout_time": v["delivertime"],
               "salesman_money": money(brand_money(v, bid)[0] * rate)} for v in vs]
    out.update(orders=orders, total_ordernum=str(len(vs)),
               total_money=money(sum(brand_money(v, bid)[0] * rate for v in vs)))
    return out

def sale_rows(c, bid, ms):
    """Units, money and rise against the month before, for one clerk, per month."""
    rows = []
    for m in ms:
        prev = months(13)[months(13).index(m) + 1] if m in months(12) else ""
        cur = [brand_money(v, bid) for v in orders_for(c) if counted(v) and month_of(v["date"]) == m]
        old = [brand_money(v, bid) for v in orders_for(c) if counted(v) and month_of(v["date"]) == prev]
        units, pay = sum(a for _, a in cur), sum(x for x, _ in cur)
        rows.append((units, pay, units - sum(a for _, a in old)))
    return rows

def brandname(bid):
    return "全部品牌" if bid in ("0", "") else brand(bid)["name"]

def fellows(p, f):
    clerk_of(p)
    bid, m = p.get("brand_id") or "0", p.get("date") or months()[0]
    if m not in months(12):
        raise ApiError(400, "日期错误")
    data = []
    for c in D["clerks"]:
        units, pay, rise = sale_rows(c, bid, [m])[0]
        data.append({"salesname": c["name"], "salesamount": str(units), "payment": money(pay),
                     "riseamount": "%+d" % rise})
    data.sort(key=lambda r: float(r["payment"]), reverse=True)
    return {"month": month_label(m), "brandname": brandname(bid), "saledata": data}

def salesmanhistory(p, f):
    c = clerk_of(p)
    bid = p.get("brand_id") or "0"
    ms = months()
    data = [{"salesname": month_label(m), "salesamount": str(u), "payment": money(pay), "riseamount": "%+d" % r}
            for m, (u, pay, r) in zip(ms, sale_rows(c, bid, ms))]
    return {"brandname": brandname(bid), "saledata": data}

def article_list(p, f):
    clerk_of(p)
    arts = sorted(D["articles"], key=lambda a: a["day"], reverse=True)
    return [{"title": a["title"], "date": str(day(a["day"])),
             "art_url": "%s/mobile/article/index?id=%d" % (PORTAL, a["id"])} for a in arts]


# ---------------------------------------------------------------- shops

def restaurantdistribution(p, f):
    c = clerk_of(p)
    cid = number(p.get("city_id"), "城市不存在") or c["city_ids"][0]
    bid = number(p.get("brand_id"), "品牌不存在") or D["brands"][0]["id"]
    if cid not in c["city_ids"]:
        raise ApiError(404, "城市不存在")
    b = brand(bid)
    data = {"partner": [], "check": [], "invalid": []}
    for r in D["restaurants"]:
        s = shop(r["shop_id"])
        if r["brand_id"] == bid and s["city_id"] == cid:
            group = {2: "partner", 3: "invalid"}.get(r["status"], "check")
            data[group].append({"latitude": s["latitude"], "longitude": s["longitude"], "name": r["name"],
                                "address": s["address"], "protection": r["protection"]})
    return {"brand_radius": b["radius"], "city_id": cid, "brand_id": bid,
            "citys": [{k: city(i)[k] for k in ("id", "name", "latitude", "longitude")} for i in c["city_ids"]],
            "brands": [{"id": x["id"], "name": x["name"]} for x in D["brands"]], "shopdata": data}

def shophome(p, f):
    c = clerk_of(p)
    tag = p.get("tag", "")
    mine = [s for s in D["shops"] if s["clerk_id"] == c["clerk_id"]]
    if tag == "1":
        this = month_of(TODAY)
        out = []
        for s in mine:
            if opened(s):
                n = sum(1 for o in D["orders"] if o["shop_id"] == s["shop_id"] and month_of(day(o["day"])) == this)
                out.append({"shop_id": str(s["shop_id"]), "name": s["name"], "mobile": s["mobile"],
                            "address": s["address"], "order_status_label": "本月订单：%d单" % n})
        return out
    if tag == "2":
        return [dict(apply_row(apply_of(s)), shop_id=str(apply_of(s)["id"])) for s in mine if apply_of(s)]
    if tag == "3":
        mine_ids = {s["shop_id"] for s in mine}
        return [dict(restaurant_row(r), shop_id=str(r["id"])) for r in D["restaurants"] if r["shop_id"] in mine_ids]
    raise ApiError(400, "参数错误")

def apply_row(a):
    s = shop(a["shop_id"])
    return {"status_id": a["status"], "status_label": D["shop_apply_status"][str(a["status"])],
            "name": s["name"], "shop_name": s["name"], "boss_name": s["linkman"], "mobile": s["mobile"],
            "boss_mobile": s["mobile"], "address": s["address"], "boss_address": s["address"]}

def restaurant_row(r):
    row = apply_row({"shop_id": r["shop_id"], "status": 0})
    row.update(status_id=r["status"], status_label=D["restaurant_status"][str(r["status"])],
               brand_name=brand(r["brand_id"])["name"])
    return row

def shop_bean(s):
    return {"shop_id": str(s["shop_id"]), "name": s["name"], "city": city(s["city_id"])["name"],
            "country": county_name(s), "grade": s["grade"], "address": s["address"], "linkman": s["linkman"],
            "mobile": s["mobile"], "latitude": s["latitude"], "longitude": s["longitude"]}

def shopinfo(p, f):
    c = clerk_of(p)
    s = own_shop(c, need(p, "shop_id", "缺少商户编号"))
    return {"shop": shop_bean(s), "city_id": s["city_id"], "country_id": s["county_id"],
            "citycountrys": citycountrys(set(c["city_ids"]) | {s["city_id"]}),
            "brands": [{"id": b["id"], "name": b["name"]} for b in D["brands"]]}

def jumpaddshop(p, f):
    c = clerk_of(p)
    return {"city_id": c["city_ids"][0], "citycountrys": citycountrys(c["city_ids"])}

def shopsave(p, f):
    c = clerk_of(p)
    ct = city(need(p, "city_id", "请选择城市"))
    county = find(ct["counties"], "id", need(p, "country_id", "请选择区县"), "区县不存在")
    fields = {"name": need(p, "name", "商户名称不能为空"), "address": need(p, "address", "商户地址不能为空"),
              "linkman": need(p, "linkman", "联系人不能为空"), "mobile": need(p, "mobile", "联系电话不能为空"),
              "city_id": ct["id"], "county_id": county["id"]}
    try:
        fields["latitude"], fields["longitude"] = float(p.get("latitude")), float(p.get("longitude"))
    except (TypeError, ValueError):
        raise ApiError(400, "请在地图上选择商户位置")
    if p.get("shop_id"):
        s = own_shop(c, p["shop_id"])
        s.update(fields)
    else:
        s = dict(fields, shop_id=max(x["shop_id"] for x in D["shops"]) + 1, clerk_id=c["clerk_id"], grade="C",
                 poster="")
        D["shops"].append(s)
        D["shopapplies"].append({"id": max(a["id"] for a in D["shopapplies"]) + 1, "shop_id": s["shop_id"],
                                 "status": 0, "day": 0, "remark": ""})
    return {"shop_id": str(s["shop_id"]), "message": "保存成功"}

def poster(p, f):
    c = clerk_of(p)
    s = own_shop(c, need(p, "shop_id", "缺少商户编号"))
    return [{"poster": file_url(s["poster"])}]

def save_upload(prefix, part):
    ext = os.path.splitext(part[0] or "")[1].lower() or ".jpg"
    n = len(os.listdir(os.path.join(STATE, "files")))
    name = "%s_%d%s" % (prefix, n + 1, ext if ext in (".jpg", ".jpeg", ".png") else ".jpg")
    with open(os.path.join(STATE, "files", name), "wb") as fh:
        fh.write(part[1])
    return name

def upposter(p, f):
    c = clerk_of(p)
    s = own_shop(c, need(p, "shop_id", "缺少商户编号"))
    if not f.get("file"):
        raise ApiError(400, "请选择图片")
    s["poster"] = save_upload("poster_%d" % s["shop_id"], f["file"][0])
    return {"poster": file_url(s["poster"])}

def join(p, f):
    c = clerk_of(p)
    s = own_shop(c, need(p, "shop_id", "缺少商户编号"))
    to_join = {2: 1, 3: 0}  # 已通过 -> 已加盟, 未通过 -> 未过审, else 审核中 (2)
    return {"shop_name": s["name"], "brand": [
        {"restaurant_id": str(r["id"]), "brand_name": brand(r["brand_id"])["name"],
         "status": to_join.get(r["status"], 2), "create": str(day(r["day"]))}
        for r in D["restaurants"] if r["shop_id"] == s["shop_id"]]}

def restaurantinfo(p, f):
    c = clerk_of(p)
    r = own_restaurant(c, need(p, "restaurant_id", "缺少门店编号"))
    s = shop(r["shop_id"])
    return {"shop_id": str(s["shop_id"]), "shopname": s["name"], "brandname": brand(r["brand_id"])["name"],
            "name": r["name"], "img": [{"img_id": str(i["id"]), "imgurl": file_url(i["file"])} for i in r["images"]]}

def restaurantsave(p, f):
    c = clerk_of(p)
    s = own_shop(c, need(p, "shop_id", "缺少商户编号"))
    name = need(p, "name", "门店名称不能为空")
    if p.get("restaurant_id"):
        r = own_restaurant(c, p["restaurant_id"])
        try:
            gone = {str(x) for x in json.loads(p.get("img_id_arr") or "[]")}
        except ValueError:
            raise ApiError(400, "参数错误")
        r["images"] = [i for i in r["images"] if str(i["id"]) not in gone]
        r["name"] = name
    else:
        b = brand(need(p, "brand_id", "请选择品牌"))
        if any(x["shop_id"] == s["shop_id"] and x["brand_id"] == b["id"] and x["status"] != 3
               for x in D["restaurants"]):
            raise ApiError(400, "该商户已申请此品牌")
        r = {"id": max(x["id"] for x in D["restaurants"]) + 1, "shop_id": s["shop_id"], "brand_id": b["id"],
             "name": name, "status": 0, "protection": 0, "day": 0, "images": []}
        D["restaurants"].append(r)
    for part in f.get("file[]", []):
        iid = max([i["id"] for x in D["restaurants"] for i in x["images"]] + [800]) + 1
        r["images"].append({"id": iid, "file": save_upload("rest_%d" % iid, part)})
    return {"restaurant_id": str(r["id"])}


# ---------------------------------------------------------------- audits (manager)

def status_list(tag):
    table = D["shop_apply_status"] if tag == "1" else D["restaurant_status"]
    return [{"status_id": "-1", "status_label": "全部状态"}] + [
        {"status_id": k, "status_label": v} for k, v in table.items()]

def schedule(p, f):
    c = clerk_of(p)
    manager_only(c)
    tag, status = p.get("tag", ""), p.get("status") or "-1"
    if tag not in ("1", "2"):
        raise ApiError(400, "参数错误")
    in_cities = [s["shop_id"] for s in D["shops"] if s["city_id"] in c["city_ids"]]
    rows = []
    if tag == "1":
        for a in D["shopapplies"]:
            if a["shop_id"] in in_cities and status in ("-1", str(a["status"])):
                rows.append(dict(apply_row(a), shopapply_id=str(a["id"]), restaurant_id=""))
    else:
        for r in D["restaurants"]:
            if r["shop_id"] in in_cities and status in ("-1", str(r["status"])):
                rows.append(dict(restaurant_row(r), shopapply_id="", restaurant_id=str(r["id"])))
    return {"joininfo": rows, "status": status, "statuss": status_list(tag)}

def schedule_target(c, p):
    if p.get("shopapply_id"):
        a = find(D["shopapplies"], "id", p["shopapply_id"], "申请不存在")
        own_shop(c, a["shop_id"])
        return a, apply_row(a)
    r = own_restaurant(c, need(p, "restaurant_id", "缺少申请编号"))
    return r, restaurant_row(r)

def scheduledetail(p, f):
    c = clerk_of(p)
    target, row = schedule_target(c, p)
    row["salesman_id"] = str(shop(target["shop_id"])["clerk_id"])
    row["remark"] = target.get("remark", "")
    return row

def shopaction(p, f):
    c = clerk_of(p)
    manager_only(c)
    target, _ = schedule_target(c, p)
    is_shop = "brand_id" not in target
    if p.get("type") not in ("1", "2"):
        raise ApiError(400, "参数错误")
    if target["status"] not in ((0, 2) if is_shop else (0, 1)):
        raise ApiError(400, "该申请已处理")
    passed = p["type"] == "1"
    target["status"] = (1 if is_shop else 2) if passed else 3
    target["remark"] = p.get("remark", "")
    return {"message": "审核通过" if passed else "已驳回"}


# ---------------------------------------------------------------- orders

def stationorder_list(p, f):
    c = clerk_of(p)
    views = orders_for(c)
    if p.get("version") == "v2":  # today's orders
        return groups([v for v in views if v["date"] == TODAY])
    kinds = {"1": (5, 10, 20), "2": (50, 60, 80)}  # 1 = 处理中, 2 = 已结束
    if p.get("type") not in kinds:
        raise ApiError(400, "参数错误")
    return groups([v for v in views if v["status"] in kinds[p["type"]]])

def monthlist(p, f):
    c = clerk_of(p)
    ms = months(2)
    steps = {"0": ms, "1": ms[:1], "2": ms[1:]}
    step = p.get("step") or "0"
    if step not in steps:
        raise ApiError(400, "参数错误")
    return {"orders": [list_item(v) for v in orders_for(c) if month_of(v["date"]) in steps[step]],
            "title": [{"name": "近两个月", "step": "0"}, {"name": "本月（%s）" % month_label(ms[0]), "step": "1"},
                      {"name": "上月（%s）" % month_label(ms[1]), "step": "2"}]}

def search(p, f):
    c = clerk_of(p)
    k = need(p, "keyword", "请输入关键字")
    return [list_item(v) for v in orders_for(c)
            if k in v["ordernumber"] or k in v["shop"]["name"] or k in v["shop"]["linkman"] or k in v["shop"]["mobile"]]

def orderdetail(p, f):
    c = clerk_of(p)
    v = own_order(c, need(p, "order_id", "缺少订单编号"))
    o, s = v["o"], v["shop"]
    data = []
    for b in v["brand_ids"]:
        data.append({"brandname": brand(b)["name"], "delivermoney": money(brand(b)["delivermoney"]),
                     "products": [{"name": pr["name"], "amount": "%d%s" % (a, pr["sellunit"]), "money": money(pr["price"] * a)}
                                  for pr, a in v["lines"] if pr["brand_id"] == b]})
    return {"ordernumber": v["ordernumber"], "linkman": s["linkman"], "mobile": s["mobile"], "address": s["address"],
            "delivertime": v["delivertime"], "vehiclenumber": o["vehiclenumber"], "drivername": o["drivername"],
            "drivermobile": o["drivermobile"], "status": v["status"], "productmoney": money(v["productmoney"]),
            "delivermoney": money(v["delivermoney"]), "discountmoney": money(o["discountmoney"]),
            "summoney": money(v["summoney"]), "productdata": data}

def stationorder_detail(p, f):
    c = clerk_of(p)
    v = own_order(c, need(p, "order_id", "缺少订单编号"))
    s = v["shop"]
    return {"ordernumber": v["ordernumber"], "linkman": s["linkman"], "mobile": s["mobile"], "address": s["address"],
            "delivertime": v["delivertime"], "shopname": s["name"], "summoney": money(v["summoney"]),
            "delivermoney": money(v["delivermoney"]), "discountmoney": money(v["o"]["discountmoney"]),
            "products": [{"productname": pr["name"], "amount": str(a), "sellunit": pr["sellunit"],
                          "money": money(pr["price"] * a)} for pr, a in v["lines"]]}

def shop_orders(c, p):
    s = own_shop(c, need(p, "shop_id", "缺少商户编号"))
    return [v for v in orders_for(c, everyone=is_manager(c)) if v["shop"] is s]

def stationorders(p, f):
    c = clerk_of(p)
    return [{"order_id": v["order_id"], "ordernumber": v["ordernumber"], "delivertime": v["delivertime"],
             "summoney": money(v["summoney"])} for v in shop_orders(c, p) if v["status"] in (5, 10, 20)]

def operate(p, f):
    c = clerk_of(p)
    return [{"order_id": v["order_id"], "order_status_label": v["status_label"], "order_status_id": v["status"],
             "order_number": v["ordernumber"], "order_created": v["created"], "order_summoney": money(v["summoney"]),
             "order_salesman_money": money(v["salesman_money"])} for v in shop_orders(c, p)]


# ---------------------------------------------------------------- stock, sales, estimates (manager)

def sold(c, pid, city_id=None, month=None, bid="0"):
    """Units and money of one product in counted orders of the clerk's cities."""
    units = pay = 0
    for v in orders_for(c, everyone=True):
        if counted(v) and (city_id is None or v["shop"]["city_id"] == city_id) and \
                (month is None or month_of(v["date"]) == month):
            for pr, a in v["lines"]:
                if pr["pid"] == pid and bid in ("0", str(pr["brand_id"])):
                    units, pay = units + a, pay + pr["price"] * a
    return units, pay

def storestock(p, f):
    c = clerk_of(p)
    manager_only(c)
    stores = [s for s in D["stores"] if s["city_id"] in c["city_ids"]]
    st = find(stores, "store_id", p.get("store_id") or stores[0]["store_id"], "仓库不存在")
    this = month_of(TODAY)
    return {"store_id": st["store_id"],
            "store_list": [{"store_id": s["store_id"], "store_name": s["store_name"]} for s in stores],
            "products": [{"product_name": pr["name"], "format": pr["format"], "sell_unit": pr["sellunit"],
                          "sell_amount": str(sold(c, pr["pid"], st["city_id"], this)[0]),
                          "hold_amount": str(st["stock"].get(pr["pid"], 0))} for pr in D["products"]]}

def sellbill(p, f):
    c = clerk_of(p)
    manager_only(c)
    ms = months()
    bid, m = p.get("brand_id") or "0", p.get("month") or ms[0]
    if m not in ms:
        raise ApiError(400, "月份错误")
    rows = []
    for pr in D["products"]:
        units, pay = sold(c, pr["pid"], month=m, bid=bid)
        if units:
            rows.append({"product_name": pr["name"], "format": pr["format"], "sell_amount": str(units),
                         "unit": pr["sellunit"], "sell_money": money(pay)})
    return {"pdata": rows, "months": ms, "brands": [{"brand_id": "0", "brand_name": "全部品牌"}] +
            [{"brand_id": str(b["id"]), "brand_name": b["name"]} for b in D["brands"]]}

def estimate_no(e):
    return "YG%s%d" % (day(e["day"]).strftime("%Y%m%d"), e["id"])

def own_estimate(c, eid):
    e = find(D["estimates"], "id", eid, "采购单不存在")
    if e["clerk_id"] != c["clerk_id"]:
        raise ApiError(404, "采购单不存在")
    return e

def estimate_list(p, f):
    c = clerk_of(p)
    manager_only(c)
    es = sorted((e for e in D["estimates"] if e["clerk_id"] == c["clerk_id"]), key=lambda e: e["id"], reverse=True)
    return {"e_no": sum(1 for e in es if e["status"] == 1), "e_list": [
        {"estimate_id": str(e["id"]), "ordernumber": estimate_no(e), "create_time": e.get("time") or str(day(e["day"])),
         "check_time": str(day(e["check_day"])) if e.get("check_day") is not None else "未审核",
         "status_label": D["estimate_status"][str(e["status"])], "status_id": e["status"]} for e in es]}

def estimate_detail(p, f):
    c = clerk_of(p)
    manager_only(c)
    e = own_estimate(c, need(p, "estimate_id", "缺少采购单编号"))
    return {"products": [{"name": product(x["pid"])["name"], "format": product(x["pid"])["format"],
                          "amount": "%d%s" % (x["amount"], product(x["pid"])["sellunit"])} for x in e["products"]]}

def eproduct(p, f):
    c = clerk_of(p)
    manager_only(c)
    amounts = {}
    if p.get("estimate_id"):
        amounts = {x["pid"]: x["amount"] for x in own_estimate(c, p["estimate_id"])["products"]}
    stores = [s for s in D["stores"] if s["city_id"] in c["city_ids"]]
    out = []
    for pr in D["products"]:
        if not out or out[-1]["menutype"] != pr["menutype"]:
            out.append({"menutype": pr["menutype"], "products": []})
        in_stock = sum(s["stock"].get(pr["pid"], 0) for s in stores) > 0
        out[-1]["products"].append({"pid": pr["pid"], "name": pr["name"], "format": pr["format"],
                                    "image": file_url(pr["image"]), "status": 1 if in_stock else 3,
                                    "amount": amounts.get(pr["pid"], 0)})
    return out

def estimate_save(p, f):
    c = clerk_of(p)
    manager_only(c)
    try:
        items = [{"pid": str(x["pid"]), "amount": int(x["amount"])} for x in json.loads(p.get("products") or "[]")]
    except (ValueError, KeyError, TypeError):
        raise ApiError(400, "商品数据错误")
    items = [x for x in items if x["amount"] > 0]
    if not items:
        raise ApiError(400, "购物车是空的")
    for x in items:
        product(x["pid"])
    eid = p.get("estimate_id") or "0"
    if eid == "0":
        if any(e["clerk_id"] == c["clerk_id"] and e["status"] == 1 for e in D["estimates"]):
            raise ApiError(400, "当前还有未审核的采购单，无法继续采购")
        e = {"id": max(x["id"] for x in D["estimates"]) + 1, "clerk_id": c["clerk_id"], "status": 1, "day": 0,
             "check_day": None, "time": datetime.now().strftime("%Y-%m-%d %H:%M")}
        D["estimates"].append(e)
    else:
        e = own_estimate(c, eid)
        if e["status"] != 1:
            raise ApiError(400, "该采购单已审核，不能修改")
    e["products"] = items
    return {"estimate_id": str(e["id"]), "message": "提交成功"}


# ---------------------------------------------------------------- web pages

def page(title, body):
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
            "content=\"width=device-width\"><title>%s</title></head><body><h2>%s</h2>%s</body></html>"
            % (html.escape(title), html.escape(title), body))

def commission_page(q):
    c = find(D["clerks"], "clerk_id", q.get("id", ""), "用户不存在")
    cid = number(q.get("city"), "城市不存在") or c["city_ids"][0]
    if cid not in c["city_ids"]:
        raise ApiError(404, "城市不存在")
    k = city_commission(c, cid)
    rate = D["commission"]["rate"]
    tiers = "".join("<tr><td>%s元以上</td><td>x%s</td></tr>" % (t["min"], t["coef"]) for t in D["commission"]["tiers"])
    body = ("<p>%s · %s · %s</p><p>基础提成比例：%g%%</p><table border=\"1\"><tr><th>当月销售金额</th><th>提成系数</th></tr>%s"
            "</table><p>本月标准铺货销售金额：￥%s</p><p>当前提成系数：x%s</p><p>当前预估提成：￥%s</p>"
            % (html.escape(c["name"]), html.escape(k["city_name"]), month_label(month_of(TODAY)), rate * 100, tiers,
               k["staplefood"], k["coefficiented"], k["salesmanfee"]))
    if k["coefficientnext"] != "0":
        body += "<p>升至x%s还差：￥%s</p>" % (k["coefficientnext"], k["staplefoodnext"])
    return page("提成说明", body)

def article_page(q):
    a = find(D["articles"], "id", q.get("id", ""), "文章不存在")
    return page(a["title"], "<p>%s</p>" % day(a["day"]) + "".join("<p>%s</p>" % html.escape(x) for x in a["content"]))


# ---------------------------------------------------------------- tables

ROUTES = {
    "/v1/clerk/login": login,
    "/v1/clerk/updateinfo": updateinfo,
    "/v1/clerk/appupdate": appupdate,
    "/v1/clerk/home": home,
    "/v1/clerk/shoporderdetail": shoporderdetail,
    "/v1/clerk/foodmoneydetail": foodmoneydetail,
    "/v1/clerk/fellows": fellows,
    "/v1/clerk/salesmanhistory": salesmanhistory,
    "/v1/info/appfeedback": appfeedback,
    "/v1/info/operate": operate,
    "/v1/info/storestock": storestock,
    "/v1/info/sellbill": sellbill,
    "/v1/article/list": article_list,
    "/v1/shop/restaurantdistribution": restaurantdistribution,
    "/v1/shop/shophome": shophome,
    "/v1/shop/shopinfo": shopinfo,
    "/v1/shop/shopsave": shopsave,
    "/v1/shop/jumpaddshop": jumpaddshop,
    "/v1/shop/poster": poster,
    "/v1/shop/upposter": upposter,            # backend.example, multipart
    "/v1/shop/join": join,
    "/v1/shop/stationorders": stationorders,
    "/v1/shop/orderdetail": orderdetail,
    "/v1/restaurant/restaurantinfo": restaurantinfo,
    "/v1/restaurant/restaurantsave": restaurantsave,  # salesman.example, multipart
    "/v1/restaurant/schedule": schedule,
    "/v1/restaurant/scheduleDetail": scheduledetail,
    "/v1/restaurant/shopAction": shopaction,
    "/v1/stationorder/list": stationorder_list,
    "/v1/stationorder/monthList": monthlist,
    "/v1/stationorder/search": search,
    "/v1/stationorder/detail": stationorder_detail,
    "/v1/estimate/list": estimate_list,
    "/v1/estimate/detail": estimate_detail,
    "/v1/estimate/eproduct": eproduct,
    "/v1/estimate/save": estimate_save,
}
PAGES = {"/mobile/commission/index": commission_page, "/mobile/article/index": article_page}
TYPES = {".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg",
         ".apk": "application/vnd.android.package-archive"}

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, ctype, body):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def params(self):
        """Query, form or multipart fields as {name: str}, files as {name: [(filename, bytes)]}."""
        url = urlsplit(self.path)
        fields, files = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}, {}
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("application/x-www-form-urlencoded"):
            fields.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()})
        elif ctype.startswith("multipart/form-data"):
            msg = email.message_from_bytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.get_payload():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename() is not None:
                    files.setdefault(name, []).append((part.get_filename(), data))
                else:
                    fields[name] = data.decode("utf-8")
        return url.path, fields, files

    def do_GET(self):
        path, fields, files = self.params()
        if path.startswith("/files/"):
            name = os.path.basename(path)
            full = os.path.join(STATE, "files", name)
            if not name or not os.path.isfile(full):
                return self.send(404, "text/plain; charset=utf-8", "文件不存在".encode())
            with open(full, "rb") as fh:
                return self.send(200, TYPES.get(os.path.splitext(name)[1], "application/octet-stream"), fh.read())
        if path in PAGES:
            try:
                with LOCK:
                    text = PAGES[path](fields)
                return self.send(200, "text/html; charset=utf-8", text.encode())
            except ApiError as e:
                return self.send(e.code, "text/html; charset=utf-8", page("出错了", html.escape(e.error)).encode())
            except Exception as e:
                self.log_error("error in %s: %r", path, e)
                return self.send(500, "text/html; charset=utf-8", page("出错了", "服务器内部错误").encode())
        self.api(path, fields, files)

    do_POST = do_GET
    do_HEAD = do_GET

    def api(self, path, fields, files):
        fn = ROUTES.get(path)
        try:
            if fn is None:
                raise ApiError(404, "接口不存在")
            with LOCK:
                reply = {"code": 200, "data": fn(fields, files)}
        except ApiError as e:
            reply = {"code": e.code, "error": e.error}
        except Exception as e:  # a slip in the stand-in shows as a server error, not a hang
            self.log_error("error in %s: %r", path, e)
            reply = {"code": 500, "error": "服务器内部错误"}
        self.send(200, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False).encode())


# ---------------------------------------------------------------- start

class TLSServer(ThreadingHTTPServer):
    """The TLS handshake runs in the request's own thread, so a slow client holds up nobody."""
    ctx = None

    def finish_request(self, request, client_address):
        try:
            request = self.ctx.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError):
            return
        super().finish_request(request, client_address)

def png(rgb, size=96):
    """A plain PNG of one colour."""
    raw = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

def seed_files():
    """Pictures the data names and the APK of each version, made once into <state>/files."""
    folder = os.path.join(STATE, "files")
    os.makedirs(folder, exist_ok=True)
    names = [c["avatar"] for c in D["clerks"]] + [s["poster"] for s in D["shops"] if s["poster"]] + \
        [i["file"] for r in D["restaurants"] for i in r["images"]] + [p["image"] for p in D["products"]]
    for n in names:
        full = os.path.join(folder, n)
        if not os.path.exists(full):
            h = zlib.crc32(n.encode())
            with open(full, "wb") as fh:
                fh.write(png((80 + h % 160, 80 + (h >> 8) % 160, 80 + (h >> 16) % 160)))
    for v in D["app_versions"]:
        with open(os.path.join(folder, apk_name(v)), "wb") as fh:  # not an APK of this app
            fh.write(("stand-in package %s (%d)\n" % (v["version_name"], v["version_code"])).encode() * 4096)

def make_certificate():
    cert, key, store = (os.path.join(STATE, n) for n in ("cert.pem", "key.pem", "truststore.p12"))
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                    "-subj", "/CN=api.operator.example", "-addext",
                    "subjectAltName=DNS:api.operator.example,DNS:salesman.example,DNS:backend.example,"
                    "DNS:www.operator-portal.example", "-keyout", key, "-out", cert],
                   check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-storetype", "PKCS12", "-alias", "stub",
                    "-file", cert, "-keystore", store, "-storepass", "changeit"],
                   check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    return ctx

def main():
    global D, STATE
    ap = argparse.ArgumentParser(description="backend stand-in")
    ap.add_argument("--state", default=os.path.join(HERE, "..", "..", "target", "stubs"))
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port-http", type=int, default=80)
    ap.add_argument("--port-https", type=int, default=443)
    ap.add_argument("--newer-version", action="store_true",
                    help="also offer the unreleased app versions of data.json (env STUB_NEWER_VERSION=1 too)")
    a = ap.parse_args()
    STATE = os.path.abspath(a.state)
    os.makedirs(STATE, exist_ok=True)
    with open(a.data, encoding="utf-8") as fh:
        D = json.load(fh)
    if a.newer_version or os.environ.get("STUB_NEWER_VERSION") == "1":
        for v in D["app_versions"]:
            v["released"] = True
    seed_files()
    ctx = make_certificate()
    http = ThreadingHTTPServer((a.host, a.port_http), Handler)
    https = TLSServer((a.host, a.port_https), Handler)
    https.ctx = ctx
    for srv in (http, https):
        threading.Thread(target=srv.serve_forever, daemon=True).start()
    pidfile = os.path.join(STATE, "server.pid")
    with open(pidfile, "w") as fh:
        fh.write(str(os.getpid()))
    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *_: stop.set())
    signal.signal(signal.SIGINT, lambda *_: stop.set())
    print("ready", flush=True)
    while not stop.wait(1):
        pass
    http.shutdown()
    https.shutdown()
    if os.path.exists(pidfile):
        os.remove(pidfile)

if __name__ == "__main__":
    main()
