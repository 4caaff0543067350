{"ret":1,"province":"北京"}
