{"uid":"123","type":[{"id":"uid123","name":"我的频道"}],
 "live":[{"num":901,"name":"我的CCTV-1","itemid":"uid123","urllist":"http://stream.live.example/1.m3u8"}]}
